/*
 * A product option picker: setData stores the image, name, price, stock and attribute groups, then
 * initData fills the header views and showAttrs builds one row per group with a FlowLayout of
 * value buttons, two per line. The choice for each group is kept in pickAttrs by group index. It
 * is preset from the optional cart property string and replaced when a value is clicked.
 * getPickString and checkPickAttr read pickAttrs, so setData must be called before them.
 */
package com.share.shareshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.helper.ImgSize;
import com.share.shareshop.adh.model.ShopGoodsAttributeModel;
import com.share.shareshop.widget.timepicker.TextUtil;
import com.share.uitool.base.StringUtil;

import java.util.ArrayList;

/**
 * 选购商品属性
 */
public class ShopAttributeView extends LinearLayout {
	private LinearLayout mLlAttrs;
	private ImageView mIvProImg;
	private TextView mTvProName, mTvProPrice, mTvProStock, mTvSubmit;
	private OnClickListener mSubmitClickListener;

	private String mPic;
	private String mName;
	private double mPrice;
	private int mStock;
	/**
	 * An earlier selection written as name:value pairs joined by ';', where the colon may be ASCII
	 * or full-width. The first setData overload leaves any earlier value in place.
	 */
	private String mCartProperty;
	private ArrayList<ShopGoodsAttributeModel> mGoodsAttributeList;

	private View mLayout = null;
	private Context mContext = null;
	/**
	 * The chosen value for each group, indexed like mGoodsAttributeList, where null means nothing
	 * is picked. Each showAttrs call allocates a new array, which drops earlier picks.
	 */
	private String[] pickAttrs;

	public ShopAttributeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		mLayout = LayoutInflater.from(mContext).inflate(R.layout.uc_shop_property, this);
		mIvProImg = (ImageView) mLayout.findViewById(R.id.shoppingcart_img_popproimg);
		mTvProName = (TextView) mLayout.findViewById(R.id.shoppingcart_tv_popproname);
		mTvProPrice = (TextView) mLayout.findViewById(R.id.shoppingcart_tv_popproprice);
		mTvProStock = (TextView) mLayout.findViewById(R.id.shoppingcart_tv_popprostock);
		mLlAttrs = (LinearLayout) mLayout.findViewById(R.id.shoppingcart_ll_attribute);
		mTvSubmit = (TextView) mLayout.findViewById(R.id.shoppingcart_tv_submit);
	}

	public void setData(String pic, String name, double price, int stock,
			ArrayList<ShopGoodsAttributeModel> goodsAttributeList) {
		mPic = pic;
		mName = name;
		mPrice = price;
		mStock = stock;
		this.mGoodsAttributeList = goodsAttributeList;
		initData();
	}

	public void setData(String pic, String name, double price, int stock, String cartProperty,
			ArrayList<ShopGoodsAttributeModel> goodsAttributeList) {
		mPic = pic;
		mName = name;
		mPrice = price;
		mStock = stock;
		mCartProperty = cartProperty;
		this.mGoodsAttributeList = goodsAttributeList;
		initData();
	}

	/**
	 * This replaces View's method without calling it, so the listener is attached only to the
	 * submit text and not to this layout.
	 */
	public void setOnClickListener(OnClickListener onClickListener) {
		mSubmitClickListener = onClickListener;
		mTvSubmit.setOnClickListener(mSubmitClickListener);
	}

	/**
	 * 初始化View
	 */
	private void initData() {
		if (!StringUtil.isNullOrEmpty(mPic)) {
			ImageLoaderUtils.display(mPic, mIvProImg, R.drawable.default_img_goods);
		} else {
			mIvProImg.setImageResource(R.drawable.default_img_goods);
		}
		mTvProName.setText(mName);
		mTvProPrice.setText("￥" + AppContext.formatPrice(mPrice));
		mTvProStock.setText("库存：" + mStock);
		showAttrs();
	}

	/**
	 * 显示属性
	 */
	private void showAttrs() {
		pickAttrs = new String[mGoodsAttributeList.size()];
		int screenWidth = AppContext.SCREEN_WIDTH;
		mLlAttrs.removeAllViews();
		if (mGoodsAttributeList.size() > 0) {
			for (int i = 0; i < mGoodsAttributeList.size(); i++) {
				// 规格组
				ShopGoodsAttributeModel attrGroup = mGoodsAttributeList.get(i);
				View itemGroup = View.inflate(mContext, R.layout.uc_shop_attribute, null);
				TextView txtGroup = (TextView) itemGroup.findViewById(R.id.shoppingcart_tv_attrname);
				txtGroup.setText(attrGroup.AttributeName);
				FlowLayout flGroup = (FlowLayout) itemGroup.findViewById(R.id.shoppingcart_fl_attrs);
				int attrHoriSpacing = ImgSize.GetHeight(720, 24);
				flGroup.setHorizontalSpacing(attrHoriSpacing);
				flGroup.setVerticalSpacing(ImgSize.GetHeight(720, 24));

				int attrPadding = ImgSize.GetHeight(720, 54);
				// Each value gets half of the width left after one horizontal gap and the padding,
				// so two values fit on each line.
				int attrWidth = (screenWidth - attrHoriSpacing - attrPadding) / 2;
				flGroup.removeAllViews();
				// 规格
				for (int j = 0; j < attrGroup.ValueName.length; j++) {
					TextView txtAttr = (TextView) View.inflate(mContext, R.layout.uc_shop_attribute_item, null);
					int height = ImgSize.GetHeight(720, 64);
					FlowLayout.LayoutParams paramsTv = new FlowLayout.LayoutParams(attrWidth, height);
					txtAttr.setLayoutParams(paramsTv);
					txtAttr.setText(attrGroup.ValueName[j]);
					if (!StringUtil.isNullOrEmpty(mCartProperty)) {
						// Every piece of the cart string, group names and values alike, is
						// compared to this value name ignoring case. A match highlights the value
						// and records it for group i.
						String[] groupArr = mCartProperty.split(";");
						for (String g : groupArr) {
							String[] groupVArr = g.split("\\:|：");
							for (String v : groupVArr) {
								if (v.equalsIgnoreCase(attrGroup.ValueName[j])) {
									txtAttr.setBackgroundResource(R.drawable.radio_hover_test);
									txtAttr.setTextColor(getResources().getColor(
											R.color.shoppingcart_property_hover));
									// When several values in one group match, the last one checked
									// is kept.
									pickAttrs[i] = txtAttr.getText().toString();
								}
							}
						}
					}
					flGroup.addView(txtAttr);
					// The listener keeps the child index j and group index i, so a click resets
					// only the siblings in this FlowLayout.
					txtAttr.setOnClickListener(new AttriOnclickListener(flGroup, j, i));
				}
				mLlAttrs.addView(itemGroup);
			}
		}
	}

	/**
	 * 规格点击事件
	 */
	private class AttriOnclickListener implements OnClickListener {
		private int position;
		private int groupPosition;
		private FlowLayout flGroup;

		public AttriOnclickListener(FlowLayout flGroup, int position, int groupPosition) {
			this.flGroup = flGroup;
			this.position = position;
			this.groupPosition = groupPosition;
		}

		@Override
		public void onClick(View v) {
			// All children are visited, so exactly one value in the group stays highlighted and
			// the others are reset.
			for (int i = 0; i < flGroup.getChildCount(); i++) {
				TextView txtAttr = (TextView) flGroup.getChildAt(i);
				if (i == position) {
					txtAttr.setBackgroundResource(R.drawable.radio_hover);
					txtAttr.setTextColor(getResources().getColor(R.color.shoppingcart_property_hover));
					pickAttrs[groupPosition] = txtAttr.getText().toString();
				} else {
					txtAttr.setBackgroundResource(R.drawable.radio);
					txtAttr.setTextColor(getResources().getColor(R.color.shoppingcart_property));
				}
			}
		}
	};

	/**
	 * 获得一串属性字符串
	 * 
	 * @return String
	 */
	public String getPickString() {
		// For example, groups Color and Size with picks Red and L give "Color:Red;Size:L;", and
		// groups with no pick are left out.
		String pickStr = "";
		for (int i = 0; i < pickAttrs.length; i++) {
			if (!TextUtil.isEmpty(pickAttrs[i])) {
				pickStr += mGoodsAttributeList.get(i).AttributeName + ":" + pickAttrs[i] + ";";
			}
		}
		return pickStr;
	}

	/**
	 * 检查是否都选定属性
	 * 
	 * @return boolean
	 */
	public boolean checkPickAttr() {
		// An empty attribute list gives true, because the loop has nothing to check.
		boolean isAllPick = true;
		for (int i = 0; i < pickAttrs.length; i++) {
			if (TextUtil.isEmpty(pickAttrs[i])) {
				isAllPick = false;
				break;
			}
		}
		return isAllPick;
	}
}
