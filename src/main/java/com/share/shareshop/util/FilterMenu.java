/*
 * Shows a list of Filter choices in a dialog and reports the picked one, together with the view it
 * was opened for, to a registered listener. The constructor builds the dialog once around its
 * adapter. show records the anchor view and hands the list to that adapter before displaying.
 * Tapping a row dismisses the dialog and then calls the listener.
 */
package com.share.shareshop.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.adpterx.ABaseAdapter;
import com.share.shareshop.adpterx.IViewHolder;
import com.share.shareshop.modelx.Filter;

import java.util.List;

/**
 * 查詢菜單
 * 
 * 
 */
public class FilterMenu {
	private AlertDialog dialog;
	/**
	 * Anchor from the latest show call, passed back unchanged so one menu can serve several
	 * triggering views.
	 */
	private View showView;
	private ABaseAdapter<Filter> adapter;
	private OnClickListener onClickListener;

	public FilterMenu(Context ctx) {
		this.adapter = new SimpleFilterAdapter(ctx);
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle("选择");
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (onClickListener != null) {
					// which is the tapped row's position in the adapter, so getItem returns the
					// Filter shown on that row; with no listener set, a pick only closes the
					// dialog.
					onClickListener.onClick(showView, (Filter) adapter.getItem(which));
				}
			}
		});
		this.dialog = builder.create();
	}

	/**
	 * The listener is read only when a row is tapped, so it can be set any time before the user
	 * picks.
	 */
	public void setOnClickListener(OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public void show(View anchor, List<Filter> list) {
		showView = anchor;
		this.adapter.addList(list);
		this.dialog.show();
	}

	public interface OnClickListener {
		public void onClick(View anchor, Filter item);
	}

	/**
	 * 默认菜单视图
	 * 
	 * 
	 */
	private class SimpleFilterAdapter extends ABaseAdapter<Filter> {

		private SimpleFilterAdapter(Context context) {
			super(context, R.layout.common_filter_menu);
		}

		@Override
		protected IViewHolder<Filter> getViewHolder() {

			return new IViewHolder<Filter>() {

				TextView textContent;

				@Override
				public void createView(View view) {
					textContent = (TextView) view.findViewById(R.id.text_content);
				}

				@Override
				public void buildData(int position, Filter item) {
					// Each row shows only the filter's name in text_content of common_filter_menu.
					textContent.setText(item.name);
				}

			};
		}
	}
}
