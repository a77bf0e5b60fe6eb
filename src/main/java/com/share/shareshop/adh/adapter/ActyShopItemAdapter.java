/*
 * Fills rows of the acty_goods_item layout with a shop's goods: picture, name, current price,
 * struck-through old price, and an activity label passed to ShopGoodsUtil.initActivity. Each row's
 * add-to-cart button carries its ShopGoodsListItemModel as the view tag and shares the one
 * listener given to the constructor. That lets the listener read which product was tapped from the
 * clicked view. Row children are looked up once on inflate and cached in a HoldView tag.
 */
package com.share.shareshop.adh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.helper.ImgSize;
import com.share.shareshop.adh.helper.ShopGoodsUtil;
import com.share.shareshop.adh.model.ShopGoodsListItemModel;

import java.util.List;

public class ActyShopItemAdapter extends BaseAdapter {

	private Context mContext;
	private List<ShopGoodsListItemModel> mList;

	private View.OnClickListener mLsnAddCart;
	private View.OnClickListener mLsnClickImgLook;

	/**
	 * 
	 * @param lsnAddCart
	 *            加入购物车监听器
	 * @param LsnClickImgLook
	 *            看大图监听器
	 */
	public ActyShopItemAdapter(Context context, List<ShopGoodsListItemModel> list, View.OnClickListener lsnAddCart,
			View.OnClickListener LsnClickImgLook) {
		this.mContext = context;
		this.mList = list;
		this.mLsnAddCart = lsnAddCart;
		this.mLsnClickImgLook = LsnClickImgLook;
	}

	@Override
	public int getCount() {
		return this.mList == null ? 0 : this.mList.size();
	}

	@Override
	public ShopGoodsListItemModel getItem(int position) {
		// Returns null for a null list. A position out of range still throws from the list.
		return this.mList == null ? null : this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holder;
		// Ellipsizing and the strike-through flag are set only on inflate because they stay on
		// recycled views.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.mContext).inflate(R.layout.acty_goods_item, null);
			holder = new HoldView();

			holder.img = (ImageView) convertView.findViewById(R.id.acty_img_product_item_img);
			holder.nameTv = (TextView) convertView.findViewById(R.id.acty_tv_product_item_name);
			holder.nameTv.setEllipsize(TextUtils.TruncateAt.END);
			holder.textActivity = (TextView) convertView.findViewById(R.id.acty_tv_product_item_img_activity);
			holder.priceTv = (TextView) convertView.findViewById(R.id.acty_tv_product_item_price);
			holder.oldPriceTv = (TextView) convertView.findViewById(R.id.acty_tv_product_item_old_price);
			holder.oldPriceTv.getPaint().setFlags(holder.oldPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.btnAddCar = (Button) convertView.findViewById(R.id.acty_product_item_btn_add_car);
			holder.lltExtra = (LinearLayout) convertView.findViewById(R.id.ugi_llt_extra);

			convertView.setTag(holder);
		} else {
			holder = (HoldView) convertView.getTag();
		}

		// Unlike getItem, this reads the list directly. getCount returns 0 for a null list, so
		// this is reached only when rows exist.
		ShopGoodsListItemModel good = this.mList.get(position);

		new ImgSize(ImgSize.Position.GoodsList, AppContext.getScreenWidth(this.mContext));

		ImageLoaderUtils.display(good.ProPic, holder.img, R.drawable.default_img_goods);
		holder.nameTv.setText(good.ProName);

		// Both prices go through AppContext.formatPrice with a yuan sign in front.
		holder.priceTv.setText("￥"+AppContext.formatPrice(good.ProNowPrice));

		holder.oldPriceTv.setText("￥"+AppContext.formatPrice(good.ProOldPrice));
		ShopGoodsUtil.initActivity(good, holder.textActivity);
		
		// The tag is set on every bind because a recycled button would otherwise still point at
		// the product of its previous row.
		holder.btnAddCar.setTag(good);
		holder.btnAddCar.setOnClickListener(mLsnAddCart);

		// Clears any views left in the extra container by earlier binds of this row, and nothing
		// is added back here.
		holder.lltExtra.removeAllViews();
		return convertView;
	}

	/**
	 * Holds the child views of one row so later binds skip findViewById.
	 */
	private class HoldView {
		public ImageView img;
		public TextView nameTv;
		public TextView priceTv;
		public TextView oldPriceTv;
		public Button btnAddCar;
		public LinearLayout lltExtra;
		public TextView textActivity;
	}
}
