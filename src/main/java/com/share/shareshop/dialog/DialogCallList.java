/*
 * Lists contact names and phone numbers, and tapping one opens a call confirmation from
 * AlertDialogFactory; the close image dismisses. One constructor takes StoreLink entries directly;
 * the other converts BizIntroLinkerModel entries, turning a blank name or phone into an empty
 * string. show() does not open the dialog when there are no contacts and shows a toast instead.
 */
package com.share.shareshop.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrotor.tools.util.ToastUtils;
import com.share.shareshop.R;
import com.share.shareshop.adh.model.BizIntroLinkerModel;
import com.share.shareshop.modelx.StoreLink;
import com.share.uitool.base.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DialogCallList extends Dialog implements android.view.View.OnClickListener, AdapterView.OnItemClickListener {
    private List<StoreLink> listLink;

    public DialogCallList(Context context, List<StoreLink> list) {
        super(context, R.style.DialogProgress);
        listLink = list;
    }
    
    /**
     * A null list leaves listLink empty, so show() later gives the toast instead of opening.
     */
    public DialogCallList(Context context, ArrayList<BizIntroLinkerModel> list, String LinkTel) {
        super(context, R.style.DialogProgress);
        listLink = new ArrayList<StoreLink>();
        if (list == null) {
            return;
        }
        for (BizIntroLinkerModel entity : list) {
            StoreLink link = new StoreLink();
            // Company and ID are not used by this dialog, so they are set to empty strings.
            link.setCompanyId("");
            link.setId("");
            String name = "";
            String tel = "";
            if (!StringUtil.isNullOrEmpty(entity.LinkUserName)) {
                name = entity.LinkUserName;
            }
            if (!StringUtil.isNullOrEmpty(entity.LInkUserTel)) {
                tel = entity.LInkUserTel;
            }
            link.setLinkUserName(name);
            link.setLInkUserTel(tel);
            listLink.add(link);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set in onCreate, which runs on the first show, so the list and close views
        // exist only from then on.
        setContentView(R.layout.dialog_calllist);

        ImageView imgClose = (ImageView)findViewById(R.id.diacalllist_img_close);
        ListView listViewLinkers = (ListView)findViewById(R.id.diacalllist_list_linker);

        listViewLinkers.setAdapter(new ListLinkerAdapter());
        
        imgClose.setOnClickListener(this);
        listViewLinkers.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes listLink directly, matching the order in which the adapter draws
        // rows.
        AlertDialogFactory.createDialogCall(getContext(), listLink.get(position).getLInkUserTel()).show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void show() {
        // Covers both a null list from the first constructor and an empty one; in either case the
        // dialog stays closed.
        if (listLink == null || listLink.size() == 0) {
            ToastUtils.show(getContext(), "暂无联系方式", 3);
            return;
        }
        super.show();
    }

    private class ListLinkerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Null-safe, so the adapter shows zero rows when there is no list.
            return listLink == null ? 0 : listLink.size();
        }

        @Override
        public Object getItem(int position) {
            // onItemClick reads listLink by position and does not use getItem or getItemId.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        @SuppressLint("InlinedApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TextView txt = null;
            // Rows are plain TextViews built here, so a recycled convertView is one this method
            // made and can be cast back.
            if (convertView == null) {
                txt = new TextView(getContext());
                txt.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                txt.setTextSize(18);
                txt.setPadding(15, 15, 15, 15);
                txt.setTextColor(getContext().getResources().getColor(R.color.white));
                
                convertView = txt;
            } else {
                txt = (TextView)convertView;
            }
            
            StoreLink storeLink = listLink.get(position);
            
            // Each row reads name:tel, e.g. an empty name gives ":" followed by the number.
            txt.setText(storeLink.getLinkUserName() + ":" + storeLink.getLInkUserTel());
            
            return convertView;
        }

    }
}
