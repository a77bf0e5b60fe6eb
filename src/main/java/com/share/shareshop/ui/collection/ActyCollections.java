/*
 * Opens the collections screen by placing a new FragCollections into the common fragment host as
 * soon as the activity is created.
 */
package com.share.shareshop.ui.collection;

import android.os.Bundle;

import com.share.shareshop.ui.base.ShareBaseFragActivityCommon;

/**
 * 我的收藏: hosts FragCollections (collected shops and goods).
 */
public class ActyCollections extends ShareBaseFragActivityCommon {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		changeFragment(new FragCollections());
	}
}
