/*
 * Product thumbnail with an optional promotion badge laid over it. The constructors inflate the
 * layout into this LinearLayout and keep both image views; set loads the picture and shows the
 * badge that matches the activity type.
 */
package com.share.shareshop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.share.shareshop.R;
import com.share.shareshop.adh.helper.ImageLoaderUtils;

public class UcProductImage extends LinearLayout {

	private ImageView mImgActivity = null;
	private ImageView mImgProduct = null;
	private View mLayout = null;
	private Context mContext = null;

	public UcProductImage(Context context) {
		super(context);
		initView(context);
	}

	public UcProductImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		// With this as root, the layout is attached here and the call returns this view, so
		// mLayout is the view itself.
		mLayout = LayoutInflater.from(context).inflate(
                R.layout.uc_orderproduct_image, this);
		mImgProduct = (ImageView)mLayout.findViewById(R.id.upi_img_pic);
		mImgActivity = (ImageView)mLayout.findViewById(R.id.upi_img_activity);
	}
	
	public void set(String picUrl, int activeType) {
		ImageLoaderUtils.display(picUrl, mImgProduct,
				R.drawable.default_img_goods);
		
		// Hiding first means a type outside 1 to 6, such as 0, leaves no badge, and a reused view
		// drops its earlier badge.
		mImgActivity.setVisibility(GONE);
		//1：团购，2：秒杀，3：满赠，4：特价，5：折扣，6：赠品
		switch(activeType) {
		case 1:
			mImgActivity.setVisibility(VISIBLE);
			mImgActivity.setImageResource(R.drawable.icon_tuan);
			break;
		case 2:
			mImgActivity.setVisibility(VISIBLE);
			mImgActivity.setImageResource(R.drawable.icon_miao);
			break;
		case 3:
			mImgActivity.setVisibility(VISIBLE);
			mImgActivity.setImageResource(R.drawable.icon_mz);
			break;
		case 4:
			mImgActivity.setVisibility(VISIBLE);
			mImgActivity.setImageResource(R.drawable.icon_jian);
			break;
		case 5:
			mImgActivity.setVisibility(VISIBLE);
			mImgActivity.setImageResource(R.drawable.icon_zhe);
			break;
		case 6:
			mImgActivity.setVisibility(VISIBLE);
			mImgActivity.setImageResource(R.drawable.icon_zeng);
			break;
		}
	}
}
