/*
 * Fills a grid with one icon-and-name cell per ActiveSupport, using a holder kept in the cell's
 * tag. A null list counts as zero cells; getItem and getView read the list directly.
 */
package com.share.shareshop.adpterx;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.modelx.ActiveSupport;

import java.util.List;

/**
 * 活动支持视图GridView的Adapter
 */
public class GridProActiveSupportAdapter extends BaseAdapter {
	private Context context;
	private List<ActiveSupport> listSupport;

	public GridProActiveSupportAdapter(Context context, List<ActiveSupport> listSupport) {
		this.context = context;
		this.listSupport = listSupport;
	}

	@Override
	public int getCount() {
		// With a null list the grid shows nothing, and getItem and getView are not reached.
		return listSupport == null ? 0 : listSupport.size();
	}

	@Override
	public Object getItem(int position) {
		return listSupport.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every cell reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.uc_pro_active_support_item, null);
			viewHolder = new ViewHolder();
			viewHolder.imgIcon = (ImageView) convertView.findViewById(R.id.itemgrid_activesupport_img_icon);
			viewHolder.txtName = (TextView) convertView.findViewById(R.id.itemgrid_activesupport_txt_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ActiveSupport support = listSupport.get(position);
		// The image URL is the image base URI joined with the item's picture path, with the
		// default goods drawable passed as the fallback resource.
		ImageLoaderUtils.display(UrlConstant.getImgBaseUri() + support.getPic(), viewHolder.imgIcon, R.drawable.default_img_goods);
		viewHolder.txtName.setText(support.getName());
		return convertView;
	}

	private class ViewHolder {

		private ImageView imgIcon;
		private TextView txtName;

	}
}
