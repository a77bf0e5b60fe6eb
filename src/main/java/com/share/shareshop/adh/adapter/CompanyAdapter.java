/*
 * Fills uc_company_item rows from the caller's ShopCompanyItemModel list with a thumbnail, the
 * company name and the introduction, or fixed placeholder text when the introduction is empty.
 * Each row's views are looked up once and kept in a ViewHolder stored in the row's tag. A null
 * list gives zero rows.
 */
package com.share.shareshop.adh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.helper.ImgSize;
import com.share.shareshop.adh.model.ShopCompanyItemModel;
import com.share.uitool.base.StringUtil;

import java.util.ArrayList;

/**
 * Company rows: picture, name and introduction. The list is the caller's own, refreshed with
 * notifyDataSetChanged.
 */
public class CompanyAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<ShopCompanyItemModel> list;
	private Context mContext;

	public CompanyAdapter(Context context, ArrayList<ShopCompanyItemModel> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public ShopCompanyItemModel getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent ignores the layout's root layout params. The row's view
			// ids come from R.shop_introduce_item_normal, not R.id.
			convertView = inflater.inflate(R.layout.uc_company_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.shop_introduce_item_normal.img);
			holder.nameTv = (TextView) convertView.findViewById(R.shop_introduce_item_normal.name);
			holder.introduceTv = (TextView) convertView.findViewById(R.shop_introduce_item_normal.body);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// entity is not null here: getItem returns null only for a null list, and then getCount is
		// 0.
		ShopCompanyItemModel entity = getItem(position);
		// Thumbnail sized like the shop list's; default_img_company shows while loading.
		ImgSize imgSize = new ImgSize(ImgSize.Position.GoodsList, AppContext.getScreenWidth(mContext));
		ImageLoaderUtils.display(imgSize.GetThumbnail(entity.ProPicBase64), holder.img, R.drawable.default_img_company);
		holder.nameTv.setText(entity.Name);
		// A null or empty Introduction gets the placeholder text, and setText runs on every bind,
		// so a recycled row never keeps the previous company's introduction.
		holder.introduceTv.setText(StringUtil.isNullOrEmpty(entity.Introduction) ? "暂无详情" : entity.Introduction);
		return convertView;
	}

	private class ViewHolder {
		private ImageView img;
		private TextView nameTv;
		private TextView introduceTv;
	}
}
