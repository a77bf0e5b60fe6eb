/*
 * Shows a list of help topics fetched from the public service and opens a detail screen for the
 * tapped one. Loading starts in onCreate with a progress dialog, and the fetch runs on a
 * background thread. A UI-thread callback then either shows the error message or builds an adapter
 * from the returned list. Tapping an item starts ActyAboutUs with type 2 and the item's Id.
 */
package com.share.shareshop.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.share.shareshop.R;
import com.share.shareshop.adh.base.ADHBaseActivity;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.HelperModel;
import com.share.shareshop.adh.services.PublicSvc;
import com.share.shareshop.adpter.UserHelpAdapter;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 *使用帮助
 */
@EActivity(R.layout.acty_help)
public class ActyHelp extends ADHBaseActivity {
    @ViewById(R.id.helper_news_listView)
    ListView listView;

    private UserHelpAdapter mAdpter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loading begins here, not in the @AfterViews method; only the UI-thread callback touches
        // the list view.
        showProgreessDialog();
        loadDataAsync();
    }

    @AfterViews
    void initTitle() {
        mNavBar.mTvTitle.setText("使用帮助");
    }

    @Background
    void loadDataAsync() {
        APIResult<ArrayList<HelperModel>> result = PublicSvc.GetHelpInfoList(mAppContext);
        loadDataCallBack(result);
    }

    @UiThread
    void loadDataCallBack(APIResult<ArrayList<HelperModel>> result) {
        dismissProgressDialog();
        if (result.Code != 0) {
            showToast(result.Msg);
        } else {
            // A new adapter is built on each successful load, so the results replace any earlier
            // list instead of being appended to it.
            mAdpter = new UserHelpAdapter(this);
            mAdpter.addDatas(result.Data);
            listView.setAdapter(mAdpter);
        }
    }

    @ItemClick(R.id.helper_news_listView)
    void listViewItemClick(HelperModel item) {
        Intent mIntent = new Intent(this, ActyAboutUs.class);
        Bundle bunlde = new Bundle();
        bunlde.putInt("type", 2);
        bunlde.putString("id", item.Id);
        mIntent.putExtras(bunlde);
        startActivity(mIntent);
    }
}
