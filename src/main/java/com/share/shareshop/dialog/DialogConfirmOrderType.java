/*
 * Offers a single-choice list of ConfirmOrderType entries, titled as a payment method or a
 * purchase method depending on isPayType, and returns the pick on confirm. onCreate inflates the
 * layout, and initView sets the title and calls showList, which builds one row per entry and marks
 * the row matching the current selection. Tapping a row moves the check mark and replaces
 * mOrderType. Confirm dismisses and then passes mOrderType to ConfirmListener, while cancel only
 * dismisses.
 */
package com.share.shareshop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.share.shareshop.R;
import com.share.shareshop.adh.constant.AppConstant;
import com.share.shareshop.adh.model.shopcart.ConfirmOrderType;
import com.share.uitool.base.StringUtil;

import java.util.ArrayList;

public class DialogConfirmOrderType extends Dialog implements View.OnClickListener {
	
	/**
	 * The row's check image and name text get these tags so that a click handler can find them
	 * inside any row with findViewWithTag.
	 */
	private final static String CHECK_IMAGE = "image";
	private final static String TEXT = "text";
	
	   private LayoutInflater inflater;
       /**
        * Holds the current selection; it starts as the passed value and must be non-null, because
        * showList reads its Id and PayId.
        */
       private ConfirmOrderType mOrderType;
       
       private ArrayList<ConfirmOrderType> mList;
       
       private TextView mTvTitle;
       
       private LinearLayout mLlList;
       
       private TextView mBtnCancel;
       
       private TextView mBtnConfirm;
       
       private Context mContext;
       
       /**
        * The row currently drawn as checked; it stays null if no row matched, in which case the
        * first tap has nothing to uncheck.
        */
       private RelativeLayout mRltCurrSelected;
       
       private boolean mIsPayType;
       
       private ConfirmListener mConfirmListener;

       public DialogConfirmOrderType(Context context, Context ctx, ConfirmOrderType orderType, ArrayList<ConfirmOrderType> list, 
    		   boolean isPayType, ConfirmListener conFirmListener) {
               super(context, R.style.DialogProgress);
               inflater = LayoutInflater.from(ctx);
               mOrderType = orderType;
               mList = list;
               mIsPayType = isPayType;
               mConfirmListener = conFirmListener;
               mContext = ctx;
       }

       @Override
       protected void onCreate(Bundle savedInstanceState) {
               super.onCreate(savedInstanceState);
               setContentView(R.layout.dialog_confirmorder_type);

               initView();
               initListener();
       }

    
       
       private void initView () {
    	   mTvTitle = (TextView) findViewById(R.id.dialog_confirmorder_tv_title);
    	   if(mIsPayType){
    		   mTvTitle.setText("支付方式");
    	   }else{
    		   mTvTitle.setText("购买方式");
    	   }
    	   
    	   mBtnConfirm = (TextView) findViewById(R.id.dialog_confirmorder_tv_confirm);
    	   mBtnCancel = (TextView) findViewById(R.id.dialog_confirmorder_tv_cancel);
    	   mLlList = (LinearLayout) findViewById(R.id.dialog_confirmorder_ll_list);
    	   showList(mLlList);
       }
       

       private void showList(LinearLayout llList) {
    	   // Clearing the container first means a rebuild never duplicates rows.
    	   llList.removeAllViews();
    	   
    	   int index = 0;
    	   
    	   int size = mList.size();
    	   
		for (int i = 0; i < mList.size(); i++) {
			
			// index is the 1-based position, so every row shows its divider except the last; with
			// size 3, rows 1 and 2 show it and row 3 hides it.
			index ++;
			
			final ConfirmOrderType model = mList.get(i);
			
			RelativeLayout llItem = (RelativeLayout) inflater.inflate(R.layout.dialog_confirmorder_type_item, null);
			final RelativeLayout rlC = (RelativeLayout) llItem.findViewById(R.id.dialog_confirmorder_rl_item);
			
			final ImageView ivCheck = (ImageView) llItem.findViewById(R.id.dialog_confirmorder_img_itemcheck);
			ivCheck.setTag(CHECK_IMAGE);
			final TextView tvName = (TextView) llItem.findViewById(R.id.dialog_confirmorder_tv_itemname);
			tvName.setTag(TEXT);
			
			ImageView ivPayImg = (ImageView) llItem.findViewById(R.id.dialog_confirmorder_img_itempay);
			
			View vLine = (View) llItem.findViewById(R.id.dialog_confirmorder_v_itemline);
			
			tvName.setText(model.Name);
			
			if (index < size) {
				vLine.setVisibility(View.VISIBLE);
			} else {
				vLine.setVisibility(View.GONE);
			}
			
			// These colour lists are declared final so that this row's click listener can reuse
			// them.
			Resources resource = mContext.getResources();
			final ColorStateList tvNameCsl = resource.getColorStateList(R.color.focus_shopname);
			final ColorStateList tvNameCslHover = resource.getColorStateList(R.color.shoppingcart_hjprice);
			
			// Purchase mode matches on Id, while pay mode matches on PayId case-insensitively and
			// only when both PayIds are non-empty.
			if (model.Id == mOrderType.Id && !mIsPayType) {
				ivCheck.setImageResource(R.drawable.checkbox_selected);
				tvName.setTextColor(tvNameCslHover);
				mRltCurrSelected = rlC;
			} else if ((!StringUtil.isNullOrEmpty(model.PayId)) && (!StringUtil.isNullOrEmpty(mOrderType.PayId)) && 
					model.PayId.equalsIgnoreCase(mOrderType.PayId) && mIsPayType) {
				
				ivCheck.setImageResource(R.drawable.checkbox_selected);
				tvName.setTextColor(tvNameCslHover);
				mRltCurrSelected = rlC;
			} else {
				ivCheck.setImageResource(R.drawable.checkbox);
				tvName.setTextColor(tvNameCsl);
			}
			
			if (mIsPayType) {
				ivPayImg.setVisibility(View.VISIBLE);
				// The payment icon is chosen from the entry's Id, not from its PayId.
				AppConstant.showPayTypeIcon(ivPayImg, model.Id);
			} else {
				ivPayImg.setVisibility(View.GONE);
			}
			
			rlC.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// First the previously selected row is unchecked through its tagged children;
					// then the tapped row v (which is rlC) is checked and remembered.
					if (mRltCurrSelected != null) {
						
						ImageView imgCheckbox = (ImageView) mRltCurrSelected.findViewWithTag(CHECK_IMAGE);
						TextView tvText = (TextView) mRltCurrSelected.findViewWithTag(TEXT);
						imgCheckbox.setImageResource(R.drawable.checkbox);
						tvText.setTextColor(tvNameCsl);
						
					}
					
					ImageView imgCheckbox = (ImageView) v.findViewWithTag(CHECK_IMAGE);
					TextView tvText = (TextView) v.findViewWithTag(TEXT);
					imgCheckbox.setImageResource(R.drawable.checkbox_selected);
					tvText.setTextColor(tvNameCslHover);
					
					mRltCurrSelected = (RelativeLayout) v;
					// The choice is held only in memory and is reported solely when confirm is
					// pressed.
					mOrderType = model;

				}
			});
			
			llList.addView(llItem);
		}
	}
       
	   private void initListener () {
		   mBtnCancel.setOnClickListener(this);
		   mBtnConfirm.setOnClickListener(this);
	   }



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.dialog_confirmorder_tv_cancel:
			this.dismiss();
			break;
			
		case R.id.dialog_confirmorder_tv_confirm:
			// The dialog is dismissed before the callback, and if no row was tapped the listener
			// receives the original object.
			this.dismiss();
			
			if (mConfirmListener != null) {
				mConfirmListener.onConfirm(mOrderType);
			}
			
			break;
		}
	}
	
	public interface ConfirmListener {
		void onConfirm(ConfirmOrderType orderType);
	}
}
