/*
 * List of shops that fetches search results from the shop-search URL with the given request
 * parameters and renders each shop as a row. The constructor registers ShopEntity as the parse
 * class, itself as the completion listener, and the request. The base list fills the inherited
 * list; onComplete then hides the loading view in the supplied content view and shows a no-data
 * error view when nothing came back. getView binds one ShopBean per row through a reused holder
 * and opens the store detail page on tap.
 */
package com.share.shareshop.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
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
import com.share.shareshop.util.DistanceUtil;
import com.share.uitool.base.StringUtil;

/**
 * 商家列表
 * 
 *
 */
public class ShopListView extends BaseListView<ShopBean> 
implements BaseListView.OnCompleteListener {
	private LayoutInflater mInflater;
	private View mContentView; // 显示加载和错误提示的内容视图
	private ShareBaseFragActivityCommon mContext;
	private BaseFragment mBase;
	
	public ShopListView(ShareBaseFragActivityCommon context, View contentView,
			LayoutInflater inflater, BaseFragment base, HttpParams param) {
		super(context);

		this.mContext = context;
		this.mContentView = contentView;
		this.mInflater = inflater;
		this.mBase = base;
		
		setParseClass(ShopEntity.class);
		setonCompleteListener(this);
		setRequest(UrlConstantV2.URL_SEARCHSHOPS, param);
	}

	@Override
	public void onComplete() {
		// 隐藏loading
		mBase.hideLoadingView(mContentView);

		// Loading is hidden first in every case; the error view is added only when the result list
		// is null or empty.
		if (list == null || list.size() == 0) {
			// 显示错误信息
			mBase.initErrorViewWithNoData(mContentView);
		}
	}

	@Override
	protected View getView(int position, View convertView, ViewGroup parent) {
		ShopViewHolder holder = null;
		// A new row is inflated and its child views are looked up once, then kept in the tag so
		// recycled rows skip findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.uc_biz_item, parent, false);
			holder = new ShopViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.shop_item_normal.img);
			holder.nameTv = (TextView) convertView.findViewById(R.shop_item_normal.name);
			holder.introduceTv = (TextView) convertView.findViewById(R.shop_item_normal.body);
			holder.rating = (RatingBar) convertView.findViewById(R.shop_item_normal.rating_bar);
			holder.distanceTv = (TextView) convertView.findViewById(R.shop_item_normal.distance);
			holder.sellNumTv = (TextView) convertView.findViewById(R.shop_item_normal.success);
			holder.hitNumTv = (TextView) convertView.findViewById(R.shop_item_normal.browse);
			holder.collectIcon = (ImageView) convertView.findViewById(R.shop_item_normal.collect_icon);
			holder.collectTv = (TextView) convertView.findViewById(R.shop_item_normal.collect_tv);
			convertView.setTag(holder);
		} else {
			holder = (ShopViewHolder) convertView.getTag();
		}
		ShopBean entity = list.get(position);

		// The picture path is appended to the image base URI, with the default company image
		// passed as the fallback drawable.
		ImageLoaderUtils.display(UrlConstant.getImgBaseUri()+entity.getProPic(), holder.img, R.drawable.default_img_company);
		holder.nameTv.setText(entity.getName());
		// A null or empty introduction is replaced with placeholder text meaning that no details
		// are available yet.
		holder.introduceTv.setText(StringUtil.isNullOrEmpty(entity.getIntroduction())?"暂无详情":entity.getIntroduction());
		holder.rating.setRating(entity.getIconNum());
		holder.distanceTv.setText(DistanceUtil.getDistance(entity.getRange()));
		holder.sellNumTv.setText("成交(" + entity.getSellNum() + ")");
		holder.hitNumTv.setText("浏览(" + entity.getHitNum() + ")");
		// Both branches set the icon and the label, so a recycled row never keeps the previous
		// shop's collect state.
		if (entity.getIsColl()) {
			holder.collectIcon.setImageResource(R.drawable.goods_item_icon_collected);
			holder.collectTv.setText("已收藏");
		} else {
			holder.collectIcon.setImageResource(R.drawable.goods_item_icon_uncollect);
			holder.collectTv.setText("未收藏");
		}

		// A fresh listener is set on each bind, replacing the one from the row's earlier position,
		// so a tap opens the shop currently shown.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActyJump.startStoreDetail(mContext, entity.getID());
			}
		});
		return convertView;
	}

	static class ShopViewHolder {
		ImageView img;
		TextView nameTv;
		TextView introduceTv;
		RatingBar rating;
		TextView distanceTv;
		TextView sellNumTv;
		TextView hitNumTv;
		ImageView collectIcon;
		TextView collectTv;
	}
}
