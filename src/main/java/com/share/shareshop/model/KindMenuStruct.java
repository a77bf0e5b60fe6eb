/*
 * Groups the pieces of one kind menu: its entry list, list adapter, arrow image, content view,
 * event observer view and second-level list view. All fields are public with no logic, so callers
 * wire and read them directly.
 */
package com.share.shareshop.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.share.shareshop.adpter.KindMenuListAdapter;

import java.io.Serializable;
import java.util.List;

public class KindMenuStruct implements Serializable{
	private static final long serialVersionUID = -6891761720284750196L;
	
	/**
	 * Despite its name, this is a list of KindMenuDataStruct entries, not a boolean.
	 */
	public List<KindMenuDataStruct> hasSecondMenu;
	
	public KindMenuListAdapter adapter;
	public ImageView arrow;
	
	public View menuContent;
	public View eventObserver;
	public ListView secondMenuContent;
}
