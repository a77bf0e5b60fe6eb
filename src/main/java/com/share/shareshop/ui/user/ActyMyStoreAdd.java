/*
 * Lets the user search stores by keyword, select at most one result and submit an online request
 * for it; a text link opens the store-registration flow instead. Searches and the submit request
 * go through OnlineController with this activity as the callback. Their results arrive in
 * onRefresh or onFailed, keyed by task id. Results are paged 20 at a time: a new search resets to
 * page 1, and scrolling to the last row requests the next page while isAllowLoadMore is true. The
 * selection is stored in each SearchMyStore's checked flag, which getCheckedPosition scans for.
 */
package com.share.shareshop.ui.user;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotor.tools.util.ToastUtils;
import com.alibaba.fastjson.JSON;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.adpter.ListMyStoreSearchAdapter;
import com.share.shareshop.controller.OnlineController;
import com.share.shareshop.dialog.AlertDialogFactory;
import com.share.shareshop.model.ResponseJson;
import com.share.shareshop.model.SearchMyStore;
import com.share.shareshop.ui.BaseActivity;
import com.share.shareshop.ui.TitleBar;
import com.share.shareshop.util.ActyJump;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加我的商家
 */
public class ActyMyStoreAdd extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    /**
     * The task ids tell the shared onRefresh and onFailed callbacks which request finished.
     */
    private static final int TASKID_SEARCHMYSTORE = 1331; //搜索我的商家
    private static final int TASKID_REQUESTONLINE = 1332; //请求上线
    /**
     * Rows per page, sent with each search and also used to decide whether more pages remain.
     */
    private static final int PAGE_SIZE = 20;

    private EditText edtKeys;
    private ListView listViewResult;
    private Button btnSearch;
    private TextView txtNew;
    private Button btnAdd;

    private List<SearchMyStore> listStores;
    private ListMyStoreSearchAdapter searchAdapter;

    /**
     * The 1-based page of the latest search request; onFailed steps it back when a later page
     * fails.
     */
    private int page = 1;
    /**
     * The keyword of the current search, kept so that later pages reuse it even if the edit text
     * has changed since.
     */
    private String key;

    /**
     * True only when the last loaded page left more rows on the server; onScroll clears it before
     * each next-page request.
     */
    private boolean isAllowLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.acty_mystore_add);
        super.onCreate(savedInstanceState);

        initData();
        initView();
        initListener();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        listStores = new ArrayList<>();
        searchAdapter = new ListMyStoreSearchAdapter(this, listStores);
    }

    /**
     * 初始化view
     */
    private void initView() {
        edtKeys = (EditText) findViewById(R.id.addmystore_edt_searchkey);
        listViewResult = (ListView) findViewById(R.id.addmystore_list_searchresult);
        btnSearch = (Button) findViewById(R.id.addmystore_btn_search);
        txtNew = (TextView) findViewById(R.id.addmystore_txt_new);
        btnAdd = (Button) findViewById(R.id.addmystore_btn_add);

        listViewResult.setAdapter(searchAdapter);
        txtNew.getPaint().setFlags(txtNew.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线
    }

    /**
     * 初始化listener
     */
    private void initListener() {
        listViewResult.setOnScrollListener(this);

        btnAdd.setOnClickListener(this);
        txtNew.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        listViewResult.setOnItemClickListener(this);
    }

    @Override
    protected void initTitle(TitleBar titleBar) {
        super.initTitle(titleBar);
        titleBar.getBtnBack().setVisibility(View.VISIBLE);
        titleBar.getTextTitle().setText("添加商家");
        titleBar.showImgBtnRight(R.drawable.title_icon_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogFactory.createQuickPopupMenu(acty).show(v);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addmystore_btn_search: //搜索
                String key = edtKeys.getText().toString();
                // The text is not trimmed, so a query made only of spaces is still sent; an empty
                // field leaves the results and the paging as they are.
                if (!TextUtils.isEmpty(key)) {
                    // This assigns the field, because the local variable of the same name shadows
                    // it.
                    this.key = key;
                    page = 1;
                    OnlineController.SearchOnLineHandler(
                            TASKID_SEARCHMYSTORE, ShareCookie.getUserBean().getUserId(),
                            key, String.valueOf(page), String.valueOf(PAGE_SIZE), this);
                }
                break;
            case R.id.addmystore_txt_new: //我要入驻
                ActyJump.startInsertShopAddress(this, 0);
                break;
            case R.id.addmystore_btn_add: //提交
                int index = getCheckedPosition();
                if (index == -1) {
                    ToastUtils.show(this, "必须选中一个商家", 3);
                } else {
                    // listStores is also the adapter's backing list, so the index points at the
                    // checked row on screen.
                    SearchMyStore storeChecked = listStores.get(index);
                    OnlineController.RequestOnLineHandler(TASKID_REQUESTONLINE, ShareCookie.getUserBean().getUserId(),
                            storeChecked.getID(), String.valueOf(true), String.valueOf(3),
                            String.valueOf(true), this
                    );
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.addmystore_list_searchresult:
                // Tapping the checked row unchecks it. Tapping another row first unchecks the
                // previous choice, so at most one store is checked at a time.
                if (listStores.get(position).isChecked()) { //选中该项被取消
                    listStores.get(position).setChecked(false);
                } else {
                    int index = getCheckedPosition();
                    if (index != -1) {
                        listStores.get(index).setChecked(false);
                    }

                    listStores.get(position).setChecked(true);
                }
                searchAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onRefresh(int taskId, Object... params) {
        super.onRefresh(taskId, params);

        // params[0] is cast for both tasks, although the request-online branch never reads it.
        ResponseJson responseJson = (ResponseJson) params[0];
        switch (taskId) {
            case TASKID_SEARCHMYSTORE: //搜索我的商家
                List<SearchMyStore> listStoresTemp = JSON.parseArray(
                        responseJson.getRows().toString(), SearchMyStore.class);
                // Page 1 replaces the list, while later pages append to it.
                if (page == 1) { //first page
                    listStores.clear();
                }
                listStores.addAll(listStoresTemp);
                searchAdapter.setKey(key);
                searchAdapter.notifyDataSetChanged();

                // Example: with 45 rows in total, page 2 tests 45 > 40 and more loading stays
                // allowed; page 3 tests 45 > 60, which is false, so scrolling stops requesting.
                if (responseJson.getTotal() > page * PAGE_SIZE) {
                    isAllowLoadMore = true;
                } else {
                    isAllowLoadMore = false;
                }
                break;
            case TASKID_REQUESTONLINE: //提交请求开通上线服务
                ToastUtils.show(this, "提交成功，请等待后台处理");
                finish();
                break;
        }
    }

    @Override
    public void onFailed(int taskId, int errorCode, String errorMsg) {
        super.onFailed(taskId, errorCode, errorMsg);
        // Only a failed later search page steps back and turns loading on again, so the next
        // scroll to the end retries that same page. A failed first page or a failed submit changes
        // no paging state.
        if (taskId == TASKID_SEARCHMYSTORE && page > 1) {
            page -= 1;
            isAllowLoadMore = true;
        }
        ToastUtils.show(this, errorMsg, 2);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // The list has no header rows, so this is the adapter position of the lowest visible row;
        // for example, first 10 with 11 visible gives 20.
        int lastItemIndex = firstVisibleItem + visibleItemCount - 1;
        System.out.println(isAllowLoadMore + "|" + lastItemIndex);
        // This also passes when every row fits on screen, because onScroll is called without any
        // scrolling as well.
        if (isAllowLoadMore && lastItemIndex == searchAdapter.getCount() - 1) {
            // The flag is cleared before the request so that further scroll events cannot start a
            // duplicate; onRefresh or onFailed sets it again.
            isAllowLoadMore = false;
            page += 1;
            OnlineController.SearchOnLineHandler(
                    TASKID_SEARCHMYSTORE, ShareCookie.getUserBean().getUserId(),
                    key, String.valueOf(page), String.valueOf(PAGE_SIZE), this);
        }
    }

    /**
     * 获取选中的索引位置
     */
    private int getCheckedPosition() {
        // Returns the first checked index; the item click handler keeps at most one row checked.
        for (int i = 0; i < listStores.size(); i++) {
            if (listStores.get(i).isChecked()) {
                return i;
            }
        }

        // -1 means no store is selected, and the submit button reports this with a toast.
        return -1;
    }
}
