/*
 * Floating shopping-cart button that shows a count badge and opens the home screen's cart tab when
 * tapped. Every constructor inflates the layout and calls RefreshView. For a logged-in user,
 * RefreshView fetches the cart count on a background thread and posts the result to a Handler that
 * updates the badge; without login the badge is hidden. Each fetch carries a sequence number, so
 * only the newest request's reply is shown. setNum lets callers set the badge directly from a
 * string.
 */
package com.share.shareshop.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.services.ShopCartSvc;
import com.share.shareshop.util.ActyJump;
import com.umeng.analytics.MobclickAgent;

/**
 * 购物车菜单
 * 
 */
public class ShopCarView extends FrameLayout implements
		View.OnClickListener  {

	
	private TextView textNum; // 购物车商品数量
	
	private int maxNum = 99; // 显示购物车商品数量的上限，超过则显示上限加"+"

	private AppContext mAppContext;
	
	public ShopCarView(Context context) {
		super(context);
		initViews();
	}

	public ShopCarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ShopCarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	public ShopCarView(Context context, AttributeSet attrs, int defStyleAttr,AppContext mAppContext) {
		super(context, attrs, defStyleAttr);
		initViews();
		this.mAppContext=mAppContext;
	}


	private void initViews() {
		// Inflating with this as root attaches the layout inside the FrameLayout, so findViewById
		// below can find the badge.
		inflate(getContext(), R.layout.common_shop_car, this);

		textNum = (TextView) findViewById(R.id.text_shop_car_num);

		setOnClickListener(this);
		RefreshView();
	}


	/**
	 * 隐藏商品数量标志
	 */
	public void hideNumText() {
		textNum.setVisibility(View.GONE);
	}
	
	/**
	 * 设置购物车商品数量标志
	 * 
	 * @param num
	 *            商品数量
	 */
	public void setNum(String num) {
		int tempNum = 0;

		try {
			// A null or non-numeric string throws here and leaves tempNum at 0, which hides the
			// badge; for example "abc" hides it and "150" shows "99+".
			tempNum = Integer.parseInt(num);
		} catch (Exception ex) {

		}

		if (tempNum == 0) {
			textNum.setVisibility(View.GONE);
		} else {

			String s = tempNum > maxNum ? maxNum + "+" : tempNum + "";
			textNum.setText(s);
			textNum.setVisibility(View.VISIBLE);
		}
	}





	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(getContext(), "click_suspension_shoppingcar");
		// 跳转到首页的购物车标签
		ActyJump.startIndexTabActivity(getContext(), 3);
	}
	
	
	
	/**
	 * 获取购物车数量 (异步)
	 */
	private Thread mTrdShopCartViewCount;
	private int mShopCartRequestSeq;
	public void showShopCartViewAsync() {
		if (!ShareCookie.isLoginAuth()) {
			hideCartCount();
			return;
		}
		
		// Interrupting only flags the old thread; if its reply still arrives, the sequence check
		// in the Handler drops it.
		if (mTrdShopCartViewCount != null) {
			mTrdShopCartViewCount.interrupt();
			mTrdShopCartViewCount = null;
		}
		
		// Each call takes a new number, and a reply is shown only if its number still equals
		// mShopCartRequestSeq, so a slow earlier request cannot overwrite a newer count.
		final int requestSeq = ++mShopCartRequestSeq;
		mTrdShopCartViewCount = new Thread() {
			@Override
			public void run() {
				APIResult<Integer> result = ShopCartSvc.GetCartNumber(mAppContext);
				Message msg = new Message();
				msg.obj = result;
				msg.arg1 = requestSeq;
				mHdrShopCartViewCount.sendMessage(msg);
			}
		};
		mTrdShopCartViewCount.start();
	}
	
	/**
	 * Created without a Looper argument, so handleMessage runs on the looper of the thread that
	 * constructs this view, not on the fetch thread.
	 */
	private Handler mHdrShopCartViewCount = new Handler() {
		public void handleMessage(Message msg) {
			if (msg == null) return;
			if (msg.arg1 != mShopCartRequestSeq) return;
			@SuppressWarnings("unchecked")
			APIResult<Integer> result = (APIResult<Integer>) msg.obj;
			
			// A failed call, missing data, or a count of zero or less hides the badge instead of
			// showing a number.
			if (result ==null || result.Code != 0 || result.Data == null
					|| result.Data <= 0) {
				hideCartCount();
				return;
			}
			
			showCartCount(result.Data);

		};
	};
	
	private void showCartCount(int count) {
		if (textNum.getVisibility() != View.VISIBLE) {
			textNum.setVisibility(View.VISIBLE);
		}
		
		String strCount = ""+count;
		// For example, 100 shows "99+" and 99 shows "99".
		if (count > 99) {
			strCount = "99+";
		}
		textNum.setText(strCount);
	}
	
	private void hideCartCount() {
		if (textNum.getVisibility() != View.GONE) {
			textNum.setVisibility(View.GONE);
		}
	}
	
	public void RefreshView() {
		showShopCartViewAsync();
	}
}
