/*
 * A goods list item built as a compound LinearLayout. Every constructor calls initView, which
 * inflates the item layout into this view and caches its child views, and setData then fills those
 * views from a goods model. The model is stored as the tag of both the item and its add-to-cart
 * button, so one shared click listener can tell which goods was tapped by reading the clicked
 * view's tag.
 */
package com.share.shareshop.adh.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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

public class lltGoodsItem extends LinearLayout {
	private Context mContext;
	private LayoutInflater mInflater;
	private View convertView;

	private View.OnClickListener mLsnAddCar;
	private ShopGoodsListItemModel mModel;

	private ImageView img;
	private TextView nameTv;
	private TextView textActivity;
	private TextView priceTv;
	private TextView oldPriceTv;
	private Button btnAddCar;

	public lltGoodsItem(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
		this.mContext = pContext;
		initView();
	}

	public lltGoodsItem(Context pContext) {
		super(pContext);
		this.mContext = pContext;
		initView();
	}

	public lltGoodsItem(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		this.mContext = pContext;
		initView();
	}

	/**
	 * Builds the views and binds data in one step; the other constructors leave the item empty
	 * until setData is called.
	 */
	public lltGoodsItem(Context context, ShopGoodsListItemModel model, View.OnClickListener lsnAddCar) {
		super(context);
		this.mContext = context;
		initView();
		setData(model, lsnAddCar);
	}

	/**
	 * The model must be non-null because its fields are read right after tagging, and initView
	 * must already have run because every view field is used here.
	 */
	public void setData(ShopGoodsListItemModel model, View.OnClickListener lsnAddCar) {
		mModel = model;
		mLsnAddCar = lsnAddCar;

		this.setTag(model);
		ImgSize imgSize = new ImgSize(ImgSize.Position.GoodsList, AppContext.getScreenWidth(mContext));
		// The thumbnail address comes from ImgSize for the goods-list position at the current
		// screen width, with a default goods image as placeholder.
		ImageLoaderUtils.display(imgSize.GetThumbnail(mModel.ProPicBase64), img, R.drawable.default_img_goods);
		nameTv.setText(mModel.ProName);
		priceTv.setText("￥"+AppContext.formatPrice(mModel.ProNowPrice));
		oldPriceTv.setText("￥"+AppContext.formatPrice(mModel.ProOldPrice));
		// ShopGoodsUtil decides what the activity label shows for this model.
		ShopGoodsUtil.initActivity(mModel, textActivity);
		btnAddCar.setTag(mModel);
		btnAddCar.setOnClickListener(mLsnAddCar);
	}

	private void initView() {
		mInflater = LayoutInflater.from(mContext);
		// Attaching to this layout makes the inflated content a child of this LinearLayout, so the
		// returned view is this item itself.
		convertView = mInflater.inflate(R.layout.uc_goods_item, this, true);
		img = (ImageView) convertView.findViewById(R.id.home_like_item_img);
		nameTv = (TextView) convertView.findViewById(R.id.home_like_item_name);
		nameTv.setEllipsize(TextUtils.TruncateAt.END);
		textActivity = (TextView) convertView.findViewById(R.id.home_like_item_img_activity);

		priceTv = (TextView) convertView.findViewById(R.id.home_like_item_price);
		oldPriceTv = (TextView) convertView.findViewById(R.id.home_like_item_old_price);
		// The strike-through flag is OR-ed into the existing paint flags, so any flags already on
		// the paint stay set.
		oldPriceTv.getPaint().setFlags(oldPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		btnAddCar = (Button) convertView.findViewById(R.id.home_like_item_btn_add_car);
		
	}
}
