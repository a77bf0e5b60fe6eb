package com.share.shareshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Vertical LinearLayout that shows every row of an adapter at once, for lists inside a ScrollView.
 * Rows are built when the adapter is set and again on notifyChange.
 */
public class LinearLayoutForListView extends LinearLayout {

	private BaseAdapter adapter;
	private MyOnItemClickListener onItemClickListener;

	public LinearLayoutForListView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		bindLinearLayout();
	}

	/**
	 * Rebuilds the rows from the adapter's current data.
	 */
	public void notifyChange() {
		bindLinearLayout();
	}

	/**
	 * Applies to rows built from now on, so set it before setAdapter.
	 */
	public void setOnItemClickListener(MyOnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	private void bindLinearLayout() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			final View view = adapter.getView(i, null, this);
			if (onItemClickListener != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onItemClickListener.onItemClick(LinearLayoutForListView.this, view, position,
								adapter.getItem(position));
					}
				});
			}
			addView(view);
		}
	}

	public interface MyOnItemClickListener {
		public void onItemClick(ViewGroup parent, View view, int position, Object o);
	}
}
