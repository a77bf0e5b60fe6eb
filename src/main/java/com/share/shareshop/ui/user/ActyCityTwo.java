/*
 * Second step of the area picker. It reads the province model passed as the "bean" extra, fetches
 * that province's child areas in the background and lists them. Tapping a row copies the
 * province's Area into the row's AllArea and remembers the row's Area. It then opens
 * ActyCityThree_ with request code 3, and finish() returns area to whoever started this step.
 */
package com.share.shareshop.ui.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.adh.base.ADHBaseActivity;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.UserShipingAddressAreaModel;
import com.share.shareshop.adh.services.CitySvc;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

@EActivity(R.layout.common_city_selector)
public class ActyCityTwo extends ADHBaseActivity {

    private ListView mListView;
    private ListAdapter mAdapter;
    /**
     * Supplied by ActyCityOne. Its AreaId keys the city query, and its Area becomes AllArea of the
     * tapped city.
     */
    private UserShipingAddressAreaModel provinceBean;
    private String area;

    @AfterViews
    void initView() {
        // Registers this step the same way ActyCityOne registers itself, before the list is set
        // up.
        ActyAddressAdd_.addAreaAct(ActyCityTwo.this);
        provinceBean = (UserShipingAddressAreaModel)getIntent().getSerializableExtra("bean");
        if (null == provinceBean) {
            finish();
        }
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(mLsnItemClick);
        dismissProgressDialog();
        getCityAsync();

        mNavBar.mTvTitle.setText("选择城市");
    }

    @Background
    void getCityAsync() {

        // Passes "1" and the province's AreaId, where the first step passes "0" and an empty
        // string. The call blocks, so it runs under @Background and posts its result to
        // getCityCallBack on the UI thread.
        APIResult<ArrayList<UserShipingAddressAreaModel>> result = CitySvc.GetListUserShipingAddressArea(mAppContext,
                "1", provinceBean.AreaId);
        getCityCallBack(result);
    }

    @UiThread
    void getCityCallBack(APIResult<ArrayList<UserShipingAddressAreaModel>> result) {
        dismissProgressDialog();
        // Same handling as the province step. A non-zero Code shows Msg, and a null or empty list
        // leaves the ListView without an adapter, so nothing can be tapped.
        if (result.Code != 0) {
            showToast(result.Msg);
        } else {
            ArrayList<UserShipingAddressAreaModel> list = result.Data;
            if (null != list && list.size() > 0) {
                mAdapter = new ListAdapter(ActyCityTwo.this, list);
                mListView.setAdapter(mAdapter);
            }
        }
    }

    private AdapterView.OnItemClickListener mLsnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UserShipingAddressAreaModel bean = mAdapter.getItem(position);
            // Writes into the model held by the adapter's list, so the object sent to the next
            // step carries the province name. Tapping the same row again writes the same value.
            bean.AllArea = provinceBean.Area;
            area = bean.Area;
            Intent intent = new Intent(ActyCityTwo.this, ActyCityThree_.class);
            intent.putExtra("bean", bean);
            startActivityForResult(intent, 3);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                area = area + data.getStringExtra("area");
                break;
            default:
                break;
        }
    }

    /**
     * Same adapter as in ActyCityOne: it wraps the given list, uses the row position as the id and
     * recycles rows through a ViewHolder stored as the view tag.
     */
    private class ListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<UserShipingAddressAreaModel> list;

        public ListAdapter(Context context, List<UserShipingAddressAreaModel> list) {
            inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public UserShipingAddressAreaModel getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.uc_city_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.name.setText(list.get(position).Area);
            return convertView;
        }

        private class ViewHolder {
            TextView name;
        }
    }

    /**
     * The result is set as the step finishes, when the caller is handed it. area stays null if no
     * city was tapped.
     */
    @Override
    public void finish() {
        Bundle budle = new Bundle();
        budle.putString("area",area);
        Intent backIntent = new Intent();
        backIntent.putExtras(budle);
        setResult(RESULT_OK, backIntent);
        super.finish();
    }

}
