/*
 * Adapter for store search results. It draws a checked or unchecked box from each store's flag and
 * colours the search key inside the store name. setKey sets the key used by later getView calls
 * but does not refresh the list itself.
 */
package com.share.shareshop.adpter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.model.SearchMyStore;

import java.util.List;

public class ListMyStoreSearchAdapter extends BaseAdapter
{

	private Context context;
	private String key;
	private List<SearchMyStore> listStores;

	public ListMyStoreSearchAdapter(Context context, List<SearchMyStore> listStores)
	{
		super();
		this.context = context;
		this.listStores = listStores;
	}

	@Override
	public int getCount()
	{
		return listStores.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			convertView = View.inflate(context, R.layout.uc_search_mystore_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imgCheck = (ImageView) convertView.findViewById(R.id.itemlist_searchmystore_img_check);
			viewHolder.txtStoreName = (TextView) convertView.findViewById(R.id.itemlist_searchmystore_txt_name);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		SearchMyStore store = listStores.get(position);
		// The check image comes only from the model's flag, so changing a selection means updating
		// the model and then refreshing the adapter.
		if (store.isChecked())
		{
			viewHolder.imgCheck.setImageResource(R.drawable.check_box_store_checked);
		}
		else
		{
			viewHolder.imgCheck.setImageResource(R.drawable.check_box_store_check_nor);
		}
		SpannableStringBuilder style = new SpannableStringBuilder(store.getName());
		// Highlight the search key only when it occurs in the name
		int start = key == null ? -1 : store.getName().indexOf(key);
		// Only the first occurrence is coloured. For the name "Green Market" and the key "Market",
		// start is 6 and the span covers characters 6 to 12. An empty key gives start 0 and an
		// empty span.
		if (start >= 0)
		{
			// The colour is read from resources on every bind.
			style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.mystore_red)), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		viewHolder.txtStoreName.setText(style);
		return convertView;
	}

	private class ViewHolder
	{
		private ImageView imgCheck;
		private TextView txtStoreName;
	}
}
