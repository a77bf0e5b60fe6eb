/*
 * Binds one shop row of a list: createView looks up the row's widgets once and keeps them in
 * fields, and buildData fills them from a ShopBean each time the row is shown. As an IViewHolder,
 * createView must run on a row view before buildData.
 */
package com.share.shareshop.adpter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adpterx.IViewHolder;
import com.share.shareshop.model.ShopBean;
import com.share.shareshop.util.DistanceUtil;
import com.share.uitool.base.StringUtil;

public class ShopViewHolder implements IViewHolder<ShopBean>{
	private ImageView img;
	private TextView nameTv;
	private TextView introduceTv;
	private RatingBar rating;
	private TextView distanceTv;
	
	private TextView sellNumTv;
	private TextView hitNumTv;
	
	private ImageView collectIcon;//收藏
	private TextView collectTv;//收藏状态
	
	@Override
	public void createView(View convertView) {
		// All ids come from R.shop_item_normal; if the inflated layout lacks one, findViewById
		// returns null and the matching setter in buildData throws.
		img=(ImageView)convertView.findViewById(R.shop_item_normal.img);
		nameTv=(TextView)convertView.findViewById(R.shop_item_normal.name);
		introduceTv=(TextView)convertView.findViewById(R.shop_item_normal.body);
		rating=(RatingBar)convertView.findViewById(R.shop_item_normal.rating_bar);
		distanceTv=(TextView)convertView.findViewById(R.shop_item_normal.distance);
		
		sellNumTv=(TextView)convertView.findViewById(R.shop_item_normal.success);
		hitNumTv=(TextView)convertView.findViewById(R.shop_item_normal.browse);
		
		collectIcon=(ImageView)convertView.findViewById(R.shop_item_normal.collect_icon);
		collectTv=(TextView)convertView.findViewById(R.shop_item_normal.collect_tv);
	}
	@Override
	public void buildData(int position, ShopBean entity) {
		// The image URL is the image base URI joined with the shop's picture path, with the
		// default company drawable passed as the fallback resource.
		ImageLoaderUtils.display(UrlConstant.getImgBaseUri()+entity.getProPic(), img, R.drawable.default_img_company);
		nameTv.setText(entity.getName());
		// A null or empty introduction shows a fixed placeholder text instead of a blank line.
		introduceTv.setText(StringUtil.isNullOrEmpty(entity.getIntroduction()) ? "暂无详情" : entity.getIntroduction());
		rating.setRating(entity.getIconNum());
		distanceTv.setText(DistanceUtil.getDistance(entity.getRange()));
		// Counts are shown as label(count), so a sell number of 12 gives "成交(12)".
		sellNumTv.setText("成交("+entity.getSellNum()+")");
		hitNumTv.setText("浏览("+entity.getHitNum()+")");
		// Both branches set icon and text, so a recycled row never keeps the previous shop's
		// collect state.
		if (entity.getIsColl()){
			collectIcon.setImageResource(R.drawable.goods_item_icon_collected);
			collectTv.setText("已收藏");
		} else {
			collectIcon.setImageResource(R.drawable.goods_item_icon_uncollect);
			collectTv.setText("未收藏");
		}
	}
	
}
