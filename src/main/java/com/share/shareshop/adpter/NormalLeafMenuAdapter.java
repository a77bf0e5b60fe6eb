/*
 * Styles leaf rows of a kind menu: it swaps in a leaf row layout and marks the selected row red on
 * white, others grey on a selector background, matching by name against selectionStr.
 */
package com.share.shareshop.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.model.KindMenuDataStruct;

import java.util.List;

public class NormalLeafMenuAdapter  extends NormalMenuAdapter {

	private Context				context;
	public NormalLeafMenuAdapter(Context context, List<KindMenuDataStruct> items) {
		super(context, items);
		this.context = context;
	}

	protected int getResId() {
		return R.layout.uc_menu_leaf_item;
	}
	
	protected void onCheck(int position, View content) {
		// && binds tighter than ||, so with no selection the first row is marked; otherwise any
		// row whose name equals selectionStr is, e.g. selection "Tea" marks only the row named
		// "Tea".
		if (TextUtils.isEmpty(selectionStr) && position == 0 || items.get((int) position).name.equals(selectionStr))
			onChecked(content, true);
		else
			onChecked(content, false);
	}
	
	/**
	 * 设置选定后的颜色
	 * @param content
	 * @param checked
	 */
	@Override
	public void onChecked(View content, boolean checked) {
		TextView text = (TextView) content.findViewById(R.kind_item.name);
		if (checked){
			text.setTextColor(getColor(R.color.prodetail_red));
			content.setBackgroundResource(R.color.white);
		}else{
			text.setTextColor(getColor(R.color.color_747474));
			content.setBackgroundResource(R.drawable.click_leaf_item_selecor);
		}
	}
	
	private int getColor(int resId){
    	return context.getResources().getColor(resId);
    }
}
