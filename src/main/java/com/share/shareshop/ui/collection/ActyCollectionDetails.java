package com.share.shareshop.ui.collection;

import android.app.Activity;
import android.os.Bundle;

import com.share.shareshop.util.ActyJump;

/**
 * Opens the details of a collected or browsed item from the "type" and "id" extras: type 2 is a
 * company, shown by its intro page.
 */
public class ActyCollectionDetails extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getIntExtra("type", 0) == 2) {
			ActyJump.startCompanyDetail(this, getIntent().getStringExtra("id"));
		}
		finish();
	}
}
