package com.share.shareshop.ui.browsinghistory;

import android.os.Bundle;

import com.share.shareshop.ui.base.ShareBaseFragActivityCommon;

/**
 * 浏览历史: hosts FragHistory (goods, shops and companies viewed).
 */
public class ActyBrowingHistory extends ShareBaseFragActivityCommon {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		changeFragment(new FragHistory());
	}
}
