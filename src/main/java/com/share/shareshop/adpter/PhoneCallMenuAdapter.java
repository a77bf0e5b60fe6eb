/*
 * Lists name and phone pairs as menu rows, each tappable to start a call to that number through
 * ApplicationUtil, or to show a toast when the number is null or empty.
 */
package com.share.shareshop.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.util.ApplicationUtil;
import com.share.uitool.base.StringUtil;

import java.util.List;
import java.util.Map;

public class PhoneCallMenuAdapter extends Adapter<Map<String, String>> {

	public PhoneCallMenuAdapter(Context context,
			List<Map<String, String>> items) {
		super(context, items);
	}

	@Override
	protected View ourView(final int position, View convertView,
			ViewGroup parent) {
		// A new view is inflated on every call, so convertView is never reused.
		View view = mInflater.inflate(R.layout.uc_phone_call_item, null);
		// Only the first row makes the title visible; since each view is new, other rows keep the
		// layout's own setting.
		if (position == 0) {
			view.findViewById(R.template_menu_call_item.title).setVisibility(
					View.VISIBLE);
		}
		TextView name = (TextView) view
				.findViewById(R.template_menu_call_item.name);
		TextView phone = (TextView) view
				.findViewById(R.template_menu_call_item.phone);
		name.setText(list.get(position).get("name"));
		phone.setText(list.get(position).get("phone"));
		final int idx = position;
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the number at click time from the shared list by the captured index.
				if(!StringUtil.isNullOrEmpty(list.get(idx).get("phone")))
				{
					ApplicationUtil
							.showPhone(context, list.get(idx).get("phone"));
				}
				else
				{
					AppContext.showToast("商家号码为空，请联系管理员");
				}
			}
		});
		return view;
	}

}
