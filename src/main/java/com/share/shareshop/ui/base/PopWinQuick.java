/*
 * A popup of five shortcut buttons, each dismissing it and opening a tab of the index activity:
 * home 0, shops 1, action 2, cart 3, personal center 4. Cart and personal center first go through
 * startLogin, which opens the login screen instead when the user is not logged in or the network
 * is unavailable. show reads the anchor's screen position and places the popup at the anchor's
 * bottom edge.
 */
package com.share.shareshop.ui.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.util.ActyJump;
import com.share.uitool.base.NetUtils;

public  class PopWinQuick extends PopupWindow  implements View.OnClickListener{


	// 标题栏
	private Button btnHome;		// 标题栏主页
	private Button btnShops;	// 标题栏超市
	
	private Button btnAction;		// 标题栏领惠券	活动
	private Button btnCart;		// 标题栏购物车
	private Button btnMeCenter;		// 标题栏个人中心

	private Rect mRect = new Rect();
	/**
	 * Reused by show to receive the anchor's x and y on screen.
	 */
	private final int[] mLocation = new int[2];
	private int popupGravity = Gravity.NO_GRAVITY;
	private int mScreenWidth; // 整个屏幕宽度
	
	private Activity acty;
	
	 private void initWidgets(View v) {
	    	btnHome=(Button) v.findViewById(R.id.rb_home);
	    	btnShops=(Button) v.findViewById(R.id.rb_shops);
	    	btnCart=(Button) v.findViewById(R.id.rb_cart);
	    	btnMeCenter=(Button) v.findViewById(R.id.rb_me_center);
	    	btnAction=(Button) v.findViewById(R.id.rb_action);
	    	btnAction.setOnClickListener(this);
	    	btnHome.setOnClickListener(this);
	    	btnShops.setOnClickListener(this);
	    	btnCart.setOnClickListener(this);
	    	btnMeCenter.setOnClickListener(this);
		}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_home:
			onHome(v);
			break;
		case R.id.rb_shops:
			onShops(v);
			break;
		case R.id.rb_action:
			onAction(v);
			break;
		case R.id.rb_cart:
			onCart(v);
			break;
		case R.id.rb_me_center:
			onMeCenter(v);
			break;
		default:
			break;
		}
	}
	
	
	@SuppressLint("InflateParams")
	public PopWinQuick(Activity context) {
		super(context);
		
		mScreenWidth = AppContext.getScreenWidth(context);
		acty=context;
		
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		// A background drawable is set so outside touches and the back key can dismiss the popup
		// on older Android versions.
		setBackgroundDrawable(new BitmapDrawable());
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
		View sourceView = LayoutInflater.from(context).inflate(R.layout.popwin_quick, null);
		initWidgets(sourceView);
		setContentView(sourceView);
	}
	
	
	private void onHome(View v) {
		dismiss();
		ActyJump.startIndexTabActivity(acty, 0);
	}

	private void onShops(View v) {
		dismiss();
		ActyJump.startIndexTabActivity(acty, 1);
	}

	private void onCart(View v) {
		dismiss();
		if (!startLogin(0)) {
			ActyJump.startIndexTabActivity(acty, 3);
		}
	}

	private void onMeCenter(View v) {
		dismiss();
		if (!startLogin(0)) {
			ActyJump.startIndexTabActivity(acty, 4);
		}
	}

	private void onAction(View v) {
		dismiss();
		ActyJump.startIndexTabActivity(acty, 2);
	}



	/**
	 * Returns true when it has sent the user to login, so callers skip the tab jump; requestCode
	 * is passed through to the login activity.
	 */
	private boolean startLogin(int requestCode) {
		if (!ShareCookie.isLoginAuth() || !NetUtils.isNetworkAvailable(acty)) {
			ActyJump.startLoginActivity(acty, requestCode);
			return true;
		}
		return false;
	}

	public void show(View view) {
		view.getLocationOnScreen(mLocation);
		mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(),
				mLocation[1] + view.getHeight());

		// x is the full screen width and y the anchor's bottom; with NO_GRAVITY these are absolute
		// window coordinates.
		showAtLocation(view, popupGravity, mScreenWidth, mRect.bottom);
	}
}
