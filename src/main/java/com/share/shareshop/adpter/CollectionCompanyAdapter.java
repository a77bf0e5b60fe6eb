/*
 * ABaseAdapter over ShopBean that fills the same uc_company_item row as the company list.
 * getViewHolder gives the base class a fresh CompanyViewHolder, which finds the views once in
 * createView and writes each ShopBean in buildData.
 */
package com.share.shareshop.adpter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adpterx.ABaseAdapter;
import com.share.shareshop.adpterx.IViewHolder;
import com.share.shareshop.model.ShopBean;

import java.util.List;

/**
 * Browsed companies: picture, name and introduction, as in the company list. addDatas appends,
 * clearDatas empties; both redraw.
 */
public class CollectionCompanyAdapter extends ABaseAdapter<ShopBean> {

	public CollectionCompanyAdapter(Context context) {
		super(context, R.layout.uc_company_item);
	}

	@Override
	protected IViewHolder<ShopBean> getViewHolder() {
		return new CompanyViewHolder();
	}

	public void addDatas(List<ShopBean> rows) {
		// Changes the base class's own list in place before notifying, so the new rows appear on
		// the next layout pass.
		getList().addAll(rows);
		notifyDataSetChanged();
	}

	public void clearDatas() {
		getList().clear();
		notifyDataSetChanged();
	}

	private static class CompanyViewHolder implements IViewHolder<ShopBean> {
		private ImageView img;
		private TextView nameTv;
		private TextView introduceTv;

		@Override
		public void createView(View convertView) {
			img = (ImageView) convertView.findViewById(R.shop_introduce_item_normal.img);
			nameTv = (TextView) convertView.findViewById(R.shop_introduce_item_normal.name);
			introduceTv = (TextView) convertView.findViewById(R.shop_introduce_item_normal.body);
		}

		@Override
		public void buildData(int position, ShopBean entity) {
			// The bean's picture path is appended to the image base URI, and default_img_company
			// shows until the image loads. Unlike CompanyAdapter, an empty introduction shows
			// blank, not a placeholder.
			ImageLoaderUtils.display(UrlConstant.getImgBaseUri() + entity.getProPic(), img,
					R.drawable.default_img_company);
			nameTv.setText(entity.getName());
			introduceTv.setText(entity.getIntroduction());
		}
	}
}
