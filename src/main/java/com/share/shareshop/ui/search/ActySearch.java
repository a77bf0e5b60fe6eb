package com.share.shareshop.ui.search;

import android.os.Bundle;

import com.share.shareshop.ui.base.ShareBaseFragActivityCommon;

/**
 * 搜索: hosts FragSearch_, handing it the extras the caller put. FragSearch pushes the shop and
 * company results into this host with changeFragmentByAnim.
 */
public class ActySearch extends ShareBaseFragActivityCommon {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragSearch_ fragSearch = new FragSearch_();
		if (getIntent().getExtras() != null) {
			fragSearch.setArguments(getIntent().getExtras());
		}
		changeFragment(fragSearch);
	}
}
