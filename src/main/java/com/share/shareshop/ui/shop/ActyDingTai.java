package com.share.shareshop.ui.shop;

import android.os.Bundle;

import com.share.shareshop.ui.base.ShareBaseFragActivityCommon;

/**
 * 订台: hosts FragDingtai with the shop id and notice that ActyJump.startDingTai packs under "bundle".
 */
public class ActyDingTai extends ShareBaseFragActivityCommon {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragDingtai fragDingtai = new FragDingtai();
		fragDingtai.setArguments(getIntent().getBundleExtra("bundle"));
		changeFragment(fragDingtai);
	}
}
