/*
 * Binds a list of KindMenuDataStruct entries to menu rows: getMyView sets the name, styles return
 * entries white with a back icon, then calls the overridable onCheck to set the row background.
 * Subclasses change the row layout through getResId and the selection rule through onCheck.
 */
package com.share.shareshop.adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.model.KindMenuDataStruct;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class NormalMenuAdapter extends KindMenuListAdapter<KindMenuDataStruct>{
	private Context mContext;
	public NormalMenuAdapter(Context context, List<KindMenuDataStruct> items) {
		super(context, items);
		mContext = context;
	}

	/**
	 * Swaps in the caller's list reference itself rather than copying it, then redraws the rows.
	 */
	public void setNotifyDataSetChanged(List<KindMenuDataStruct> data) {
		items = data;
		notifyDataSetChanged();
	}

	@Override
	protected View getMyView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Recycled rows keep their old styling, so both branches below reset the text colour and
		// the compound drawable.
		if (v == null)
			v = mInflater.inflate(getResId(), null);
		KindMenuDataStruct data = items.get(position);
		TextView normalName = (TextView) v.findViewById(R.kind_item.name);
		normalName.setText(data.name);

		if(data.isReturn)
		{
			normalName.setTextColor(mContext.getResources().getColor(R.color.white));
			
			Drawable drawable = mContext.getResources().getDrawable(R.drawable.back);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			normalName.setCompoundDrawables(drawable, null, null, null);
		}
		else
		{
			normalName.setTextColor(mContext.getResources().getColor(R.color.black));
			normalName.setCompoundDrawables(null, null, null, null);
		}
		
		View content = v.findViewById(R.kind_item.content);
		onCheck(position, content);
		return v;
	}
	
	protected void onCheck(int position, View content) {
		KindMenuDataStruct data = items.get((int) position); 
		onChecked(content, data.isChecked, data.isReturn);
	}

	private void onChecked(View content, boolean checked, boolean isReturn) {
		
		if (checked)
			content.setBackgroundResource(R.color.white);
		else
			content.setBackgroundResource(R.drawable.click_effect_gray_bg);
		
		// Applied after the checked background, so a return entry always gets the search
		// background whether checked or not.
		if(isReturn)
		{
			content.setBackgroundResource(R.color.search_bg);
		}
	}
	
	/**
	 * 设置选定后的颜色
	 * @param content
	 * @param checked
	 */
	public void onChecked(View content, boolean checked) {
		// Public entry for subclasses; treats the row as a non-return entry.
		onChecked(content, checked, false);
	}
	
	protected int getResId(){
		return R.layout.uc_menu_item;
	}
}
