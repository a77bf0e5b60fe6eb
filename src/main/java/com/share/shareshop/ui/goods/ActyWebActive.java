/*
 * Hosts a web fragment for an activity: it copies the activity id and type from the intent into
 * fragment arguments and shows a FragActivityWeb through changeFragment.
 */
package com.share.shareshop.ui.goods;

import android.os.Bundle;

import com.share.shareshop.ui.base.ShareBaseFragActivityCommon;

public class ActyWebActive extends ShareBaseFragActivityCommon {

    final static String INTENTKEY_STRING_ACTIVEID = "intentkey_string_activeid";
    final static String INTENTKEY_INT_ACTIVETYPE = "intentkey_int_activetype";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle argv = new Bundle();
        argv.putString("goods_detail_key_id", getIntent().getStringExtra(INTENTKEY_STRING_ACTIVEID));
        // The type defaults to 1 when the extra is absent.
        argv.putInt("goodsdetailfrag_key_type", getIntent().getIntExtra(INTENTKEY_INT_ACTIVETYPE, 1));

        FragActivityWeb frag = new FragActivityWeb();
        frag.setArguments(argv);
        changeFragment(frag);
    }
}
