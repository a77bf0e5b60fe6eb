/*
 * Lists the companies returned by the company search request, filling each row from a ShopBean's
 * picture, name and introduction. A click on a row opens that company's detail screen. The host
 * fragment supplies the inflater, and also the content view on which the loading and no-data
 * states are shown once loading completes.
 */
package com.share.shareshop.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.support.http.HttpParams;
import com.share.shareshop.R;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.UrlConstantV2;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.model.ShopBean;
import com.share.shareshop.model.ShopEntity;
import com.share.shareshop.ui.base.BaseFragment;
import com.share.shareshop.ui.base.BaseListView;
import com.share.shareshop.ui.base.ShareBaseFragActivityCommon;
import com.share.shareshop.util.ActyJump;

/**
 * 基本信息列表
 *
 */
public class CompanyListView extends BaseListView<ShopBean> implements
		BaseListView.OnCompleteListener {

	private LayoutInflater mInflater;
	private ShareBaseFragActivityCommon mContext;
	private BaseFragment mBase;
	private View mContentView;

	/**
	 * base and contentView must be non-null because onComplete calls into base with contentView;
	 * the search request is fixed at construction with the caller's params.
	 */
	public CompanyListView(ShareBaseFragActivityCommon context,View contentView,LayoutInflater inflater,BaseFragment base,HttpParams param) {
		super(context);
		this.mContext = context;
		this.mContentView = contentView;
		this.mInflater = inflater;
		this.mBase = base;
		setParseClass(ShopEntity.class);
		setonCompleteListener(this);
		setRequest(UrlConstantV2.URL_SEARCHCOMPANYS, param);
	}

	@Override
	public void onComplete() {
		// The loading view is always hidden first; the no-data error view is added only when the
		// list is missing or empty.
		mBase.hideLoadingView(mContentView);
		if (list == null || list.size() == 0) {
			mBase.initErrorViewWithNoData(mContentView);
		}
	}

	@Override
	protected View getView(int position, View convertView, ViewGroup parent) {
		ShopIntroduceViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflated against parent without attaching, so the row layout's own layout params are
			// kept.
			convertView = mInflater.inflate(R.layout.uc_company_item, parent,
					false);
			viewHolder = new ShopIntroduceViewHolder();
			viewHolder.img = (ImageView) convertView.findViewById(R.shop_introduce_item_normal.img);
			viewHolder.nameTv = (TextView) convertView.findViewById(R.shop_introduce_item_normal.name);
			viewHolder.introduceTv = (TextView) convertView
					.findViewById(R.shop_introduce_item_normal.body);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ShopIntroduceViewHolder) convertView.getTag();
		}

		final ShopBean entity = list.get(position);
		// The stored picture path is appended to the image base URL with no empty check, and the
		// company placeholder is shown while it loads or if it fails.
		ImageLoaderUtils.display(
				UrlConstant.getImgBaseUri() + entity.getProPic(), viewHolder.img,
				R.drawable.default_img_company);
		viewHolder.nameTv.setText(entity.getName());
		viewHolder.introduceTv.setText(entity.getIntroduction());

		// Rebound on every call so the click opens the company now shown, even in a recycled row.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActyJump.startCompanyDetail(mContext, entity.getID());
			}
		});
		return convertView;
	}

	private class ShopIntroduceViewHolder {
		private ImageView img;
		private TextView nameTv;
		private TextView introduceTv;

	}

}
