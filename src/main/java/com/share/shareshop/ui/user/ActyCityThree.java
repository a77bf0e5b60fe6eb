/*
 * The last step of an area picker. It takes the tapped city row from the intent and fetches that
 * city's districts on a background thread. It shows them in a list through the UI-thread callback.
 * Tapping a district builds the full province-city-district text, stores the row in the static
 * ActyAddressAdd.qu and sets an OK result carrying the district name. It then calls
 * ActyAddressAdd.closeAreaAct instead of finish.
 */
package com.share.shareshop.ui.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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

/**
 * Third step of the area picker: lists the districts of the city passed in as "bean". A pick is
 * stored in ActyAddressAdd.qu with the whole area path, returned as "area", and closes the picker.
 */
@EActivity(R.layout.common_city_selector)
public class ActyCityThree extends ADHBaseActivity {

    private ListView mListView;
    private ListAdapter mAdapter;
    private UserShipingAddressAreaModel cityBean;

    @AfterViews
    void initView() {
        // This runs before the null check, so the activity is registered with ActyAddressAdd_ even
        // when it finishes at once for lack of a city.
        ActyAddressAdd_.addAreaAct(ActyCityThree.this);
        // Set by ActyCityTwo as the tapped city row, its AllArea holding the province.
        cityBean = (UserShipingAddressAreaModel) getIntent().getSerializableExtra("bean");
        // Without a city there is nothing to query, so the activity returns before the list or the
        // request is set up.
        if (null == cityBean) {
            finish();
            return;
        }
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(mLsnItemClick);
        dismissProgressDialog();
        // The AndroidAnnotations @Background method runs off the UI thread and hands its result to
        // getDistrictCallBack, which @UiThread runs on the main thread.
        getDistrictAsync();

        mNavBar.mTvTitle.setText("选择区县");
    }

    @Background
    void getDistrictAsync() {
        // Level "2" with the city AreaId asks for that city's districts.
        APIResult<ArrayList<UserShipingAddressAreaModel>> result = CitySvc.GetListUserShipingAddressArea(mAppContext,
                "2", cityBean.AreaId);
        getDistrictCallBack(result);
    }

    @UiThread
    void getDistrictCallBack(APIResult<ArrayList<UserShipingAddressAreaModel>> result) {
        dismissProgressDialog();
        // A non-zero Code counts as a failure and its Msg is shown. An empty or null district list
        // leaves no adapter, so the list stays blank and no row can be tapped.
        if (result.Code != 0) {
            showToast(result.Msg);
        } else {
            ArrayList<UserShipingAddressAreaModel> list = result.Data;
            if (null != list && list.size() > 0) {
                mAdapter = new ListAdapter(ActyCityThree.this, list);
                mListView.setAdapter(mAdapter);
            }
        }
    }

    private AdapterView.OnItemClickListener mLsnItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            UserShipingAddressAreaModel qu = mAdapter.getItem(position);
            // The full text is a plain concatenation with no separators, for example AllArea
            // "Guangdong" + Area "Guangzhou" + district "Tianhe" gives "GuangdongGuangzhouTianhe".
            qu.AllArea = cityBean.AllArea + cityBean.Area + qu.Area;
            // The complete row travels back through this static field, while the result intent
            // carries only the district name.
            ActyAddressAdd.qu = qu;
            Intent backIntent = new Intent();
            backIntent.putExtra("area", qu.Area);
            // The result is set before the picker activities are closed, so it is in place when
            // this activity finishes.
            setResult(RESULT_OK, backIntent);
            ActyAddressAdd.closeAreaAct();
        }
    };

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
            // Row ids are just list positions.
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView name;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.uc_city_item, null);
                // The tag holds the row's TextView, so recycled rows skip findViewById.
                convertView.setTag(convertView.findViewById(R.id.name));
            }
            name = (TextView) convertView.getTag();
            name.setText(list.get(position).Area);
            return convertView;
        }
    }
}
