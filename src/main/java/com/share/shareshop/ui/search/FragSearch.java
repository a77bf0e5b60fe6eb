/*
 * Builds the product search screen: typing asks PublicSvc in the background for matching keywords,
 * and the UI-thread callback fills two suggestion lists. mLatestQuery drops responses for text the
 * user has since changed, and mPendingSearch lets a submitted search wait for that callback before
 * choosing between navigating and the no-data panel. Hot keywords are fetched once at startup and
 * laid out six per ViewPager page with dot indicators. Picking any keyword goes through
 * doSearchAction, which records it in SearchHistorySvc, refreshes the history list and opens a
 * shop, company or goods list by its Type.
 */
package com.share.shareshop.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velrotor.tools.util.ListViewUtils;
import com.velrotor.tools.util.ToastUtils;
import com.share.shareshop.R;
import com.share.shareshop.adh.adapter.HotSearchAdapter;
import com.share.shareshop.adh.adapter.SearchKeyAdapter;
import com.share.shareshop.adh.adapter.SearchTopKeyAdapter;
import com.share.shareshop.adh.helper.ImgSize;
import com.share.shareshop.adh.helper.PreferenceUtils;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.SearchKeyModel;
import com.share.shareshop.adh.model.SearchModel;
import com.share.shareshop.adh.services.PublicSvc;
import com.share.shareshop.adh.services.SearchHistorySvc;
import com.share.shareshop.ui.base.BaseFragment;
import com.share.shareshop.ui.base.ShareBaseFragActivityCommon;
import com.share.shareshop.ui.shop.FragCompany_;
import com.share.shareshop.ui.shop.FragShop_;
import com.share.shareshop.util.ActyJump;
import com.share.shareshop.view.FlowLayout;
import com.share.uitool.base.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 搜索页面
 */
@EFragment(R.layout.frag_search)
public class FragSearch extends BaseFragment {

    @ViewById(R.id.autoCompleteTextView)
    AutoCompleteTextView searchTextView;
    @ViewById(R.id.fragsearch_lv_history)
    ListView historyListView;
    @ViewById(R.id.fragsearch_lv_searchtop)
    ListView searchTopKeyLv;
    @ViewById(R.id.fragsearch_ll_del)
    LinearLayout delLinearLayout;
    @ViewById(R.id.fragsearch_tv_del)
    TextView delTextView;
    @ViewById(R.id.fragsearch_fl_hot)
    FrameLayout flHot;
    @ViewById(R.id.fragsearch_ll_nodata)
    LinearLayout searchLlNoData;
    @ViewById(R.id.fragsearch_ll_history)
    LinearLayout llHistory;
    @ViewById(R.id.fragsearch_sv_data)
    ScrollView searchSvData;
    @ViewById(R.id.fragsearch_lv_searchkey)
    ListView searchKeyLv;
    @ViewById(R.id.fragsearch_fl_searchkey)
    FrameLayout searchkeyFl;

    private ShareBaseFragActivityCommon mBaseActivity;
    private SearchHistorySvc mSearchHistorySvc;

    //热门搜索变量
    private ArrayList<SearchKeyModel> mHotSearchList = new ArrayList<>();
    /**
     * Number of hot keywords per ViewPager page; HotView uses it for the page count and each
     * page's slice.
     */
    private int mHotPageSize = 6;
    /**
     * One indicator dot per hot-keyword page, recoloured by setImageBackground when the page
     * changes.
     */
    private ImageView[] mTips;
    private ArrayList<View> mListViews = new ArrayList<>();
    private HotSearchAdapter mHotSearchAdapter;
    /**
     * One drawable id per page; HotView only uses its length to size mTips.
     */
    private int[] mImgIdArray;
    @ViewById(R.id.fragsearch_viewpager)
    ViewPager hotViewPager;
    @ViewById(R.id.fragsearch_hotviewgroup)
    LinearLayout hotViewGroup;

    /**
     * Longest trimmed keyword btnSearch accepts; 50 characters passes, 51 is rejected with a
     * toast.
     */
    private final int mCharMaxNum = 50;
    private SearchKeyAdapter mHistorySearchAdapter;
    private ArrayList<SearchKeyModel> mHistorySearchList = new ArrayList<>();

    private SearchTopKeyAdapter mSearchTopAdapter;
    private ArrayList<SearchKeyModel> mSearchTopList = new ArrayList<>();

    private SearchKeyAdapter mSearchAdapter;
    private ArrayList<SearchKeyModel> mSearchList = new ArrayList<>();

    /**
     * Written on the UI thread in afterTextChanged and read on the background thread in
     * loadDataAsync, hence volatile.
     */
    private volatile String mLatestQuery;
    /**
     * Text submitted by btnSearch that is waiting for its keyword response; only loadDataCallBack
     * reads and clears it.
     */
    private String mPendingSearch;

    @AfterViews
    void init() {
        mBaseActivity = (ShareBaseFragActivityCommon) getActivity();
        initListener();
        initView();
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSearchHistorySvc = new SearchHistorySvc(mAppContext);
    }

    private void initListener() {
        searchTextView.setFocusable(true);
        searchTextView.setFocusableInTouchMode(true);
        searchTextView.requestFocus();
        // One-shot delay of 500 ms before asking for the soft keyboard; the task cancels its own
        // Timer so the timer thread ends after the single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) searchTextView.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(searchTextView, 0);
                timer.cancel();
            }
        }, 500);

        searchTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the keyboard's search action or a hardware Enter key; the event
                // is null for plain IME actions, hence the null check, and returning true consumes
                // the key.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    btnSearch();
                    return true;
                }
                return false;
            }
        });
        searchTextView.addTextChangedListener(new EditChangedListener());
    }

    private void initView() {
        View vLine = LayoutInflater.from(mActivity).inflate(R.layout.uc_line, null);
        searchTopKeyLv.addFooterView(vLine);

        //热门搜索布局
        int flHotHeight = ImgSize.GetHeight(720, 244);
        LinearLayout.LayoutParams flHotParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                flHotHeight);
        flHot.setLayoutParams(flHotParams);
        // The adapter holds mListViews itself, so the pages HotView appends later show up after
        // its notifyDataSetChanged.
        mHotSearchAdapter = new HotSearchAdapter(mListViews);
        hotViewPager.setAdapter(mHotSearchAdapter);
        hotViewPager.setCurrentItem(0);
        hotViewPager.setOnPageChangeListener(new HotSearchOnPageChangeListener());

        //历史搜索布局
        mHistorySearchAdapter = new SearchKeyAdapter(mAppContext, mHistorySearchList);
        historyListView.setAdapter(mHistorySearchAdapter);
        historyListView.setOnItemClickListener(mHistorySearchKeyListItemClick);
        //输入文字后 搜索相关关键词布局
        mSearchTopAdapter = new SearchTopKeyAdapter(mAppContext, mSearchTopList);
        searchTopKeyLv.setAdapter(mSearchTopAdapter);
        searchTopKeyLv.setOnItemClickListener(mSearchTopListItemClick);

        mSearchAdapter = new SearchKeyAdapter(mAppContext, mSearchList);
        searchKeyLv.setAdapter(mSearchAdapter);
        searchKeyLv.setOnItemClickListener(mSearchListItemClick);

    }

    private void initData() {
        initAutoComplete();
        loadHotDataAsync();
    }

    @Background
    void loadDataAsync(String q) {
        // The request carries the current city id from preferences; when it returns, a response
        // whose query no longer matches the latest text is discarded, so a slow reply cannot
        // overwrite newer lists. Example: typing "ab" then "abc" makes the "ab" reply arrive with
        // mLatestQuery already "abc", and it is dropped here.
        APIResult<SearchModel> result = PublicSvc.GetSearchList(mAppContext, q, PreferenceUtils.getCurrCityId(mAppContext));
        if (!q.equals(mLatestQuery)) {
            return;
        }
        loadDataCallBack(result);
    }

    @UiThread
    void loadDataCallBack(APIResult<SearchModel> result) {
        // With null Data the two lists keep their current contents, and the pending-search check
        // below still runs on them.
        if (result.Data != null) {
            mSearchTopList.clear();
            mSearchTopList.addAll(result.Data.SearchTopList);
            mSearchTopAdapter.notifyDataSetChanged();
            // Each ListView is resized to the total height of its rows after its data changes.
            ListViewUtils.setListViewHeightBasedOnChildren(searchTopKeyLv);

            mSearchList.clear();
            mSearchList.addAll(result.Data.SearchKeyList);
            mSearchAdapter.notifyDataSetChanged();
            ListViewUtils.setListViewHeightBasedOnChildren(searchKeyLv);
        }
        // The pending value is cleared before the comparison so each submission is handled at most
        // once. Example: submit "tea", then type "teas" before it answers; the "tea" reply is
        // dropped in loadDataAsync, and when the "teas" reply arrives the pending "tea" does not
        // match and is discarded without navigating.
        String pending = mPendingSearch;
        mPendingSearch = null;
        if (pending != null && pending.equals(mLatestQuery)) {
            showSearchResult(pending);
        }
    }

    /**
     * An existing record with the same name and type is deleted before saving, so a repeated
     * keyword is stored once; the history list is then rebuilt from storage.
     */
    private void saveHistory(String str, int Type) {
        SearchKeyModel model = mSearchHistorySvc.get(str, Type);
        if (model != null) {
            mSearchHistorySvc.delete(model.Name, model.Type);
        } else {
            model = new SearchKeyModel();
        }
        model.Name = str;
        model.Type = Type;
        mSearchHistorySvc.save(model);
        initAutoComplete();
    }

    private void initAutoComplete() {
        // Rebuilds the history list from storage and hides the whole history section when nothing
        // is stored.
        mHistorySearchList.clear();
        ArrayList<SearchKeyModel> list = mSearchHistorySvc.getList();
        if (list != null && list.size() > 0) {
            llHistory.setVisibility(LinearLayout.VISIBLE);
            mHistorySearchList.addAll(list);
            mHistorySearchAdapter.notifyDataSetChanged();
            ListViewUtils.setListViewHeightBasedOnChildren(historyListView);
        } else {
            llHistory.setVisibility(LinearLayout.GONE);
        }
    }


    /**
     * The history list, both suggestion lists and the hot-keyword tiles all hand the tapped model
     * to doSearchAction.
     */
    private AdapterView.OnItemClickListener mHistorySearchKeyListItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SearchKeyModel entity = mHistorySearchAdapter.getItem(position);
            doSearchAction(entity);
        }
    };

    private AdapterView.OnItemClickListener mSearchTopListItemClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
            SearchKeyModel entity = mSearchTopAdapter.getItem(position);
            doSearchAction(entity);
        }
    };

    private AdapterView.OnItemClickListener mSearchListItemClick = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
            SearchKeyModel entity = mSearchAdapter.getItem(position);
            doSearchAction(entity);
        }
    };

    /**
     * Routes by Type: 2 opens FragShop_, 3 opens FragCompany_, and anything else, including the
     * Type 1 set by showSearchResult, opens the goods list under all categories with an empty id.
     * Every branch passes the name as "keyWord" and dismisses the progress dialog it showed.
     */
    private void doSearchAction(SearchKeyModel entity) {
        showProgreessDialog();
        saveHistory(entity.Name, entity.Type);
        if (entity.Type == 2) {
            FragShop_ shopFrag = new FragShop_();
            Bundle bundle = new Bundle();
            bundle.putString("keyWord", entity.Name);
            shopFrag.setArguments(bundle);
            mBaseActivity.changeFragmentByAnim(shopFrag, true);
            dismissProgressDialog();
        } else if (entity.Type == 3) {
            FragCompany_ shopFrag = new FragCompany_();
            Bundle bundle = new Bundle();
            bundle.putString("keyWord", entity.Name);
            shopFrag.setArguments(bundle);
            mBaseActivity.changeFragmentByAnim(shopFrag, true);
            dismissProgressDialog();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("keyWord", entity.Name);
            bundle.putString("name", "全部分类");
            bundle.putString("id", "");
            ActyJump.startGoodsList(mActivity, bundle);
            dismissProgressDialog();
        }
    }

    @Click(R.id.fragsearch_iv_history)
    void btnClearHistory() {
        clearHistory();
    }

    private class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The trimmed text becomes mLatestQuery even when empty, so any reply still in flight
            // for earlier text is ignored.
            String name = s.toString().trim();
            mLatestQuery = name;
            if (!StringUtil.isNullOrEmpty(name)) {
                searchLlNoData.setVisibility(LinearLayout.GONE);
                searchSvData.setVisibility(ScrollView.VISIBLE);
                delLinearLayout.setVisibility(LinearLayout.VISIBLE);
                searchkeyFl.setVisibility(FrameLayout.VISIBLE);
                // The old suggestions are cleared before the new request, so they are not shown
                // while it loads.
                mSearchTopList.clear();
                mSearchTopAdapter.notifyDataSetChanged();
                mSearchList.clear();
                mSearchAdapter.notifyDataSetChanged();
                // Each non-empty change starts its own background request; the mLatestQuery check
                // filters their replies.
                loadDataAsync(name);
            } else {
                // Empty text hides the delete control and the keyword frame but leaves the no-data
                // panel as it is.
                delLinearLayout.setVisibility(LinearLayout.GONE);
                searchkeyFl.setVisibility(FrameLayout.GONE);
            }
        }

    }

    @Click(R.id.fragsearch_ll_del)
    void btnClearText2() {
        btnClearText();
    }

    @Click(R.id.fragsearch_iv_del)
    void btnClearText() {
        // Setting empty text fires afterTextChanged, which clears mLatestQuery and hides the
        // delete control and keyword frame.
        searchTextView.setText("");

    }

    private void clearHistory() {
        mSearchHistorySvc.deleteall();
        initAutoComplete();
    }

    @Click(R.id.fragsearch_tv_search)
    void btnSearch() {
        // The text is trimmed before both checks, so input of only spaces counts as empty.
        String str = searchTextView.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(str)) {
            ToastUtils.show(mAppContext, "请输入关键词");
        } else if (str.length() > mCharMaxNum) {
            ToastUtils.show(mAppContext, "请输入不超过" + mCharMaxNum + "个字的关键词！");
        } else {
            /* 跳转搜索结果界面 */
            // loadDataAsync only starts a background load, so the choice between navigating and
            // the no-data panel waits for its callback, which then holds the lists for this text.
            mPendingSearch = str;
            // Reloads even if the lists already hold results, so the decision always uses a
            // response for exactly this text.
            loadDataAsync(str);
        }

    }

    private void showSearchResult(String str) {
        // Navigates as a Type 1 goods search if either suggestion list has any entry; otherwise it
        // shows the no-data panel and hides the result scroll view until the text changes again.
        if ((mSearchTopList != null && mSearchTopList.size() > 0) || (mSearchList != null && mSearchList.size() > 0)) {
            SearchKeyModel entity = new SearchKeyModel();
            entity.Type = 1;
            entity.Name = str;
            doSearchAction(entity);
        } else {
            searchLlNoData.setVisibility(LinearLayout.VISIBLE);
            searchSvData.setVisibility(ScrollView.GONE);
        }
    }

    @Click(R.id.fragsearch_tv_search2)
    void btnSearch2() {
        btnSearch();
    }

    @Background
    void loadHotDataAsync() {
        // Hot keywords are fetched once, without a city id, and the result is handed to the UI
        // thread.
        APIResult<ArrayList<SearchKeyModel>> result = PublicSvc.GetHotSearchList(mAppContext);
        loadHotDataCallBack(result);
    }

    @UiThread
    void loadHotDataCallBack(APIResult<ArrayList<SearchKeyModel>> result) {
        // An empty or missing list leaves the ViewPager without pages.
        if (result.Data != null && result.Data.size() > 0) {
            mHotSearchList = result.Data;
            HotView();
        }
    }

    private void HotView() {
        // Ceiling division of keywords by page size; for example 13 keywords at 6 per page gives
        // (13 + 5) / 6 = 3 pages.
        int pageindex = (mHotSearchList.size() + (mHotPageSize - 1)) / mHotPageSize;
        mImgIdArray = new int[pageindex];
        for (int i = 0; i < pageindex; i++) {
            mImgIdArray[i] = R.drawable.icon_2;
        }
        mTips = new ImageView[mImgIdArray.length];
        for (int i = 0; i < mTips.length; i++) {
            ImageView imageView = new ImageView(mActivity);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(16, 16));
            mTips[i] = imageView;
            // The first dot starts highlighted to match page 0, set in initView.
            if (i == 0) {
                mTips[i].setBackgroundResource(R.drawable.icon_1);
            } else {
                mTips[i].setBackgroundResource(R.drawable.icon_2);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 5;
            layoutParams.rightMargin = 5;
            hotViewGroup.addView(imageView, layoutParams);
        }

        for (int i = 0; i < pageindex; i++) {
            // The same value from ImgSize.GetHeight is used as both the vertical and horizontal
            // spacing between tiles.
            int marginwidth = ImgSize.GetHeight(720, 12);
            View v = View.inflate(mAppContext, R.layout.uc_hotsearch_item, null);
            FlowLayout flList = (FlowLayout) v.findViewById(R.id.uc_hotsearch_fl);
            flList.setVerticalSpacing(marginwidth);
            flList.setHorizontalSpacing(marginwidth);
            // 当前页的热门关键词，最后一页可能不满一页
            int start = i * mHotPageSize;
            // For 13 keywords, page 2 starts at 12 and ends at min(18, 13) = 13, so it holds one
            // keyword.
            List<SearchKeyModel> list = mHotSearchList.subList(start,
                    Math.min(start + mHotPageSize, mHotSearchList.size()));
            for (SearchKeyModel item : list) {
                LinearLayout llNameLayout = new LinearLayout(mAppContext);//模块名称布局
                FlowLayout.LayoutParams paramsLlName = new FlowLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                llNameLayout.setLayoutParams(paramsLlName);
                llNameLayout.setBackgroundResource(R.drawable.click_effect_white_bg);

                TextView tvName = new TextView(mAppContext);//模块名称
                int width = ImgSize.GetHeight(720, 216);
                int height = ImgSize.GetHeight(720, 72);
                LinearLayout.LayoutParams paramsTvName = new LinearLayout.LayoutParams(width, height);
                tvName.setLayoutParams(paramsTvName);
                tvName.setBackgroundResource(R.drawable.btn_bj);
                tvName.setGravity(Gravity.CENTER);
                tvName.setText(item.Name);
                tvName.setTextColor(getResources().getColor(R.color.me_center_title));
                tvName.setTextSize(16);

                // The tile searches with the keyword's own Type from the server, so a hot keyword
                // may open a shop, a company or the goods list.
                llNameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doSearchAction(item);
                    }
                });

                llNameLayout.addView(tvName);
                flList.addView(llNameLayout);
            }
            mListViews.add(v);
        }
        // Tells the ViewPager that the pages appended to mListViews are ready.
        mHotSearchAdapter.notifyDataSetChanged();
    }

    /**
     * Highlights only the dot at the given index and resets all others.
     */
    private void setImageBackground(int selectItems) {
        for (int i = 0; i < mTips.length; i++) {
            if (i == selectItems) {
                mTips[i].setBackgroundResource(R.drawable.icon_1);
            } else {
                mTips[i].setBackgroundResource(R.drawable.icon_2);
            }
        }
    }

    private class HotSearchOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // The position modulo the page count gives the dot index; for example, position 2 with
            // 3 pages highlights dot 2.
            setImageBackground(arg0 % mListViews.size());
        }

    }

}
