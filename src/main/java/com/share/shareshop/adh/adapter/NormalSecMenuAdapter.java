/*
 * Second-level menu adapter over KindMenuDataStruct items. It reuses NormalMenuAdapter and
 * supplies only the leaf row layout and the highlight rule. A highlighted row gets prodetail_red
 * text on white; the others get color_747474 text and the leaf selector background.
 */
package com.share.shareshop.adh.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.adpter.NormalMenuAdapter;
import com.share.shareshop.model.KindMenuDataStruct;

import java.util.List;

public class NormalSecMenuAdapter extends  NormalMenuAdapter {

	private Context context;
	
	public NormalSecMenuAdapter(Context context, List<KindMenuDataStruct> items) {
		super(context, items);
		this.context = context;
	}

	@Override
	protected int getResId() {
		return R.layout.uc_menu_leaf_item;
	}
	
	@Override
	protected void onCheck(int position,View content) {
		// When selectionStr is null or empty, row 0 is checked; otherwise only rows whose id
		// equals it are checked. For example, selectionStr "12" checks only the row whose id is
		// "12".
		if((TextUtils.isEmpty(selectionStr)&&position == 0) || 
				items.get(position).id.equals(selectionStr)){
			onChecked(content,true);
		}else{
			onChecked(content,false);
		}
	}
	
	@Override
	public void onChecked(View content, boolean checked) {
		TextView text = (TextView) content.findViewById(R.kind_item.name);
		if(checked){
			text.setTextColor(getColor(R.color.prodetail_red));
			content.setBackgroundResource(R.color.white);
		}else{
			text.setTextColor(getColor(R.color.color_747474));
			// Both branches set the text colour and the background, because a reused row may
			// arrive in the other state.
			content.setBackgroundResource(R.drawable.click_leaf_item_selecor);
		}
	}
	
	private int getColor(int resId){
		return context.getResources().getColor(resId);
	}

	

}
