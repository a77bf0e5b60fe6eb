/*
 * Shows the first level of a shipping-address area picker. A background call to CitySvc fetches
 * the area list, and the UI-thread callback puts it into a ListView through the inner adapter.
 * Tapping one of the three areas named in the click listener stores a new model in
 * ActyAddressAdd.qu and finishes at once. Any other row opens ActyCityTwo_ with the tapped model
 * as the "bean" extra. The tapped name is kept in area, which finish() hands back to the caller.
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
public class ActyCityOne extends ADHBaseActivity {

    private ListView mListView;
    private ListAdapter mAdapter;
    /**
     * Overwritten on each tap, before the listener decides whether to finish here or go on to the
     * next step.
     */
    private String area = "";

    @AfterViews
    void initView() {
        // Registers this screen through ActyAddressAdd_.addAreaAct before the list is set up. The
        // city step does the same with itself.
        ActyAddressAdd_.addAreaAct(ActyCityOne.this);
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(mLsnItemClick);
        dismissProgressDialog();
        getProvinceAsync();

        mNavBar.mTvTitle.setText("选择省份");
    }

    @Background
    void getProvinceAsync() {

        // Called with "0" and an empty string, where ActyCityTwo calls the same service with "1"
        // and the chosen province's AreaId. The call blocks, which is why this method runs under
        // @Background and hands its result to getProvinceCallBack on the UI thread.
        APIResult<ArrayList<UserShipingAddressAreaModel>> result = CitySvc.GetListUserShipingAddressArea(mAppContext,
                "0", "");
        getProvinceCallBack(result);
    }

    @UiThread
    void getProvinceCallBack(APIResult<ArrayList<UserShipingAddressAreaModel>> result) {
        dismissProgressDialog();
        // A non-zero Code shows the server's Msg. A zero Code with a null or empty Data list also
        // sets no adapter, so the list has no rows to tap and mAdapter stays null.
        if (result.Code != 0) {
            showToast(result.Msg);
        } else {
            ArrayList<UserShipingAddressAreaModel> list = result.Data;
            if (null != list && list.size() > 0) {
                mAdapter = new ListAdapter(ActyCityOne.this, list);
                mListView.setAdapter(mAdapter);
            }
        }
    }

    private AdapterView.OnItemClickListener mLsnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UserShipingAddressAreaModel bean = mAdapter.getItem(position);
            area = bean.Area;
            // Each of the three names checked in this chain ends the picker at this level. A fresh
            // model whose AllArea is the tapped name goes into the static ActyAddressAdd.qu, and
            // finish() returns area. The branches differ only in the literal compared.
            if("台湾省".equals(bean.Area)){
                UserShipingAddressAreaModel qu = new UserShipingAddressAreaModel();
                qu.AllArea = "台湾省";
                ActyAddressAdd.qu = qu;
                finish();
            }else {
                if ("香港特别行政区".equals(bean.Area)) {
                    UserShipingAddressAreaModel qu = new UserShipingAddressAreaModel();
                    qu.AllArea = "香港特别行政区";
                    ActyAddressAdd.qu = qu;
                    finish();
                } else {
                    if ("澳门特别行政区".equals(bean.Area)) {
                        UserShipingAddressAreaModel qu = new UserShipingAddressAreaModel();
                        qu.AllArea = "澳门特别行政区";
                        ActyAddressAdd.qu = qu;
                        finish();
                    } else {
                        // Every other area goes on to the city step with request code 2. It
                        // carries the whole tapped model so that step can use its AreaId and Area.
                        Intent intent = new Intent(ActyCityOne.this, ActyCityTwo_.class);
                        intent.putExtra("bean", bean);
                        startActivityForResult(intent, 2);
                    }
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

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
            // Inflates uc_city_item only when the ListView offers no recycled row. A recycled row
            // carries its ViewHolder as the tag, so findViewById runs once per row view, not once
            // per bind.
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
     * Returns the tapped area name under "area" with RESULT_OK. It is "" if no row was tapped.
     * The result is set as the picker finishes, because that is when the caller is handed it.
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
