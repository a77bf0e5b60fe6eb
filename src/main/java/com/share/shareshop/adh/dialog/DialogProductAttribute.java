/*
 * Shows a dimmed dialog as wide as the screen, in which the user picks product attributes through
 * a ShopAttributeView, and it can be built from either of two product models. Both constructors
 * copy the name, stock, attribute list, price and one image into fields. They then create the
 * listeners before building the view, because initView attaches those listeners. Confirming checks
 * login, stock and whether attributes are picked, passes the view's pick string to the listener
 * set through setOnConfirmListener, and closes the dialog.
 */
package com.share.shareshop.adh.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.adh.model.ProActyDetailModel;
import com.share.shareshop.adh.model.ShopGoodsAttributeModel;
import com.share.shareshop.adh.model.ShopGoodsListItemModel;
import com.share.shareshop.ui.BaseActivity;
import com.share.shareshop.view.ShopAttributeView;

import java.util.ArrayList;

public class DialogProductAttribute extends Dialog {

	private BaseActivity mContext;
	private double mNowPrice;
	private String mProName;
	private String mProImgs;
	private ArrayList<ShopGoodsAttributeModel> mProAttribute;
	private int mProStock;
	
	private ShopAttributeView mAttrView;
	private View.OnClickListener mLsnClose;
	private View.OnClickListener mLsnConfirm;
	
	private OnConfirmListener mLsnOnConfirm = null;
	
	public DialogProductAttribute(BaseActivity context,ProActyDetailModel model) {
		super(context, R.style.AttrDialog);
		mContext = context;
		
		mProName = model.ProName;
		mProStock = model.ProStock;
		mProAttribute = model.ProAttribute;
		mNowPrice = model.NowPrice;
		// Only the first entry of ProImgs is shown in the dialog.
		mProImgs = model.ProImgs.get(0);
		// initLsn must run before initView, which hands mLsnConfirm and mLsnClose to the views; in
		// the other order both would still be null when attached.
		initLsn();
		initView();
	}
	
	public DialogProductAttribute(BaseActivity context,ShopGoodsListItemModel model) {
		super(context, R.style.AttrDialog);
		mContext = context;
		
		mProName = model.ProName;
		mProStock = model.ProStock;
		mProAttribute = model.GoodsAttributeList;
		mNowPrice = model.ProNowPrice;
		mProImgs = model.ProPic;
		initLsn();
		initView();
	}
	
	private void initView() {
		setContentView(R.layout.dialog_product_attribute);

		mAttrView = (ShopAttributeView)findViewById(R.id.dpa_sav_property);
		// mLsnConfirm acts only when the clicked view's id is shoppingcart_tv_submit, so a click
		// reported with any other id does nothing.
		mAttrView.setOnClickListener(mLsnConfirm);
		findViewById(R.id.shoppingcart_img_popclose).setOnClickListener(mLsnClose);
		
		Window window = getWindow();
		WindowManager.LayoutParams attr = window.getAttributes();
		// Opaque dialog over a background dimmed by half, centred, and as wide as the screen width
		// stored in AppContext.
		attr.alpha = 1;
		attr.dimAmount = 0.5f;
		attr.gravity = Gravity.CENTER;
		attr.width = AppContext.SCREEN_WIDTH;
		window.setAttributes(attr);
		setCanceledOnTouchOutside(true);
		showData();
	}
	
	private void initLsn() {
		mLsnClose = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		mLsnConfirm = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				switch(view.getId()){
				case R.id.shoppingcart_tv_submit:
					// When checkLoginState returns false, the click does nothing more here and the
					// dialog stays open.
					if (AppContext.checkLoginState(mContext)) {
						// Stock is checked before attributes, so zero stock shows the
						// stock-shortage toast even if every attribute was picked.
						if (mProStock == 0) {
							mContext.showToast("商品库存不足！");
						} else if (mAttrView.checkPickAttr()) {
							if (mLsnOnConfirm != null) {
								mLsnOnConfirm.onConfirm(mAttrView.getPickString());
							}
							// The dialog closes after a valid pick even when no confirm listener
							// was set.
							dismiss();
						} else {
							mContext.showToast("请选择商品属性！");
						}
					}
					break;
				}
			}
		};
	}
	
	private void showData() {
		mAttrView.setData(mProImgs, mProName, mNowPrice, mProStock, null, mProAttribute);
	}
	
	public void setOnConfirmListener(OnConfirmListener lsn) {
		mLsnOnConfirm = lsn;
	}
	
	/**
	 * Receives the string that ShopAttributeView.getPickString builds for the chosen attributes.
	 */
	public interface OnConfirmListener {
		public void onConfirm(String where);
	}
}
