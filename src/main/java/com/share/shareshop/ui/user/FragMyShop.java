/*
 * Shows a list of stores from OnlineController.MyAttentionBIZHandler for the signed-in user,
 * filtered by a store type read from the fragment arguments. Each onResume requests the first page
 * with this fragment as listener. The reply arrives in onRefresh(int, Object...), which parses the
 * rows, fills the adapter's list and sets the list's visibility. onFailed only sets visibility.
 */
package com.share.shareshop.ui.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.adpter.ListMyStoreAdapter;
import com.share.shareshop.controller.OnlineController;
import com.share.shareshop.model.MyStore;
import com.share.shareshop.model.ResponseJson;
import com.share.shareshop.ui.base.BaseFragment;
import com.share.uitool.view.ShareListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class FragMyShop extends BaseFragment implements ShareListView.ShareListViewListener {

	static final String BUNDLEKEY_INT_STORETYPE = "bundlekey_int_storetype";
	private final int TASKID_LISTMYSTORE = 1151;
	private final int PAGE_SIZE = 20;
	/**
	 * Store type sent with the request: 1 unless the argument overrides it. Type 2 makes the
	 * adapter show an extra entry.
	 */
	private int myStoreType = 1;
	/**
	 * Stays 1 here, so each reply clears the list before adding its rows.
	 */
	private int page = 1;
	private ShareListView listViewStore;
	private ListMyStoreAdapter myStoreAdapter;
	private List<MyStore> listStores;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v=inflater.inflate(R.layout.frag_myshop, null);
		initData();
		initView(v);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		OnlineController.MyAttentionBIZHandler(TASKID_LISTMYSTORE, ShareCookie
				.getUserBean().getUserId(), myStoreType + "", page + "",
				PAGE_SIZE + "", this);
	}

	/**
	 * getArguments() is dereferenced, so arguments must be set. The adapter holds listStores, and
	 * changes to it appear after notifyDataSetChanged.
	 */
	private void initData() {
		myStoreType = getArguments().getInt(BUNDLEKEY_INT_STORETYPE,
				myStoreType);
		listStores = new ArrayList<MyStore>();
		myStoreAdapter = new ListMyStoreAdapter(getActivity(), listStores);
		if (myStoreType == 2) {
			// 加一个其他的
			myStoreAdapter.setShowAddOther(true);
		}
	}

	private void initView(View v) {
		listViewStore = (ShareListView) v.findViewById(R.id.frafollowstore_list_store);
		listViewStore.setPullRefreshEnable(false);
		listViewStore.setPullLoadEnable(false);
		listViewStore.setAdapter(myStoreAdapter);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onPrepare() {
	}

	@Override
	public void onRefresh(int taskId, Object... params) {
		ResponseJson responseJson = (ResponseJson) params[0];
		switch (taskId) {
		case TASKID_LISTMYSTORE:
			listViewStore.stopLoadMore();
			List<MyStore> listStoresTemp = JSON.parseArray(responseJson
					.getRows().toString(), MyStore.class);
			if (page == 1) {
				listStores.clear();
			}
			listStores.addAll(listStoresTemp);
			myStoreAdapter.notifyDataSetChanged();
			// More rows remain when the total exceeds the rows covered so far. With a total of 45
			// on page 1, 45 > 20 turns load-more on; with a total of 20 it stays off.
			if (responseJson.getTotal() > page * PAGE_SIZE) {
				listViewStore.setPullLoadEnable(true);
			} else {
				listViewStore.setPullLoadEnable(false);
			}
			// Only an empty list of type 1 is hidden; other types stay visible even when empty.
			if (listStores.size() == 0 && myStoreType == 1) {
				listViewStore.setVisibility(View.GONE);
			} else {
				listViewStore.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailed(int taskId, int errorCode, String errorMsg) {
		if (listStores.size() == 0 && myStoreType == 1) {
			listViewStore.setVisibility(View.GONE);
		} else {
			listViewStore.setVisibility(View.VISIBLE);
		}
	}
}
