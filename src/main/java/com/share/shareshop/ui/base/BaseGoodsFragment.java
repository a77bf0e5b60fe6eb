/*
 * Adds shopping-cart behaviour on top of BaseFragment for fragments that list products. It
 * provides a cart badge view, a product details dialog, and click listeners that read the Product
 * from the clicked view's tag. A product with no attributes is added through a background request
 * whose result comes back through a main-thread Handler; a product with attributes opens the
 * attribute screen instead. initGoodsView must run before the details listener is used, because it
 * creates the dialog.
 */
package com.share.shareshop.ui.base;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.services.ShopCartSvc;
import com.share.shareshop.dialog.AlertDialogFactory;
import com.share.shareshop.dialog.GoodsDetailsDialog;
import com.share.shareshop.model.ResponseJson;
import com.share.shareshop.modelx.Product;
import com.share.shareshop.modelx.ProductAttribute;
import com.share.shareshop.ui.ActyMain;
import com.share.shareshop.util.ActyJump;
import com.share.shareshop.view.ShopCarView;

import java.util.List;

public class BaseGoodsFragment extends BaseFragment {

	/**
	 * Task id checked by onPrepare, onRefresh and onFailed.
	 */
	protected static final int ADD_ARE_TASK_ID = 10;
	// 购物车view
	private ShopCarView shopCarView;

	// 商品详情
	protected GoodsDetailsDialog goodsDetailsDialog;

	protected void initGoodsView(View v) {
		shopCarView = (ShopCarView) v.findViewById(R.id.shop_car_view);
		// The dialog's add-to-cart clicks go through addCarLisenter, which expects the clicked
		// view's tag to be a Product.
		goodsDetailsDialog = AlertDialogFactory.createGoodsDetailsDialog(getActivity());
		goodsDetailsDialog.setAddCarListener(addCarLisenter);
	}

	// 加入购物车 监听
	protected View.OnClickListener addCarLisenter = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A tag that is not a Product throws ClassCastException; a null tag reaches addCar,
			// which shows a failure toast.
			Product entity = (Product) v.getTag();
			addCar(entity);
		}
	};

	// 显示详情 监听
	protected View.OnClickListener showDetailsLisenter = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Product entity = (Product) v.getTag();
			showDetails(entity);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	public void setShopCarNum(String num) {
		// Stores the count through ShareCookie, then updates the badge; the badge update is
		// skipped when the layout has no shop_car_view.
		ShareCookie.setShopCarNum(num);
		setShopCarText(num);
	}

	private void setShopCarText(String num) {
		if (shopCarView != null)
			shopCarView.setNum(num);
	}

	/**
	 * 显示购物车
	 */
	protected void showShopCar() {
		if (shopCarView != null)
			shopCarView.setVisibility(View.VISIBLE);
	}

	protected void hideShopCar() {
		if (shopCarView != null)
			shopCarView.setVisibility(View.GONE);
	}

	// 显示详情
	private void showDetails(Product entity) {

		int sellType = getSellType();
		// A sell type of -1 selects the dialog's default show. The base value -100 is not -1, so
		// without an override the details open with show(entity, -100).
		if (-1 == sellType) {
			goodsDetailsDialog.show(entity);
		} else {
			goodsDetailsDialog.show(entity, sellType);
		}

	}

	/**
	 * 由子类重写
	 * 
	 * @return
	 */
	protected int getSellType() {
		return -100;
	}

	// 加入购物车
	protected void addCar(Product entity) {
		// Details are closed first on every path, including the early returns below.
		if (goodsDetailsDialog != null && goodsDetailsDialog.isShowing()) {
			goodsDetailsDialog.dismiss();
		}
		// Stops with the cart unchanged when checkLoginState reports false.
		if (!AppContext.checkLoginState(getActivity())) {
			return;
		}
		if (entity == null) {
			showToast("加入购物车失败!");
			return;
		}

		List<ProductAttribute> attributes = entity.getGoodAttribute();
		String storeId = entity.getCompanyId();
		String proId = entity.getID();
		String activityId = entity.getActivityId();
		// A null or empty attribute list adds the product directly with quantity 1; otherwise
		// attributes must be picked on another screen first.
		if (attributes == null || attributes.isEmpty()) {
			// 没有 属性
			loadAddCartAsync(storeId, proId, activityId);
		} else {
			// 商品有商品属性
			ActyJump.startProAttribute(getActivity(), entity);
		}

	}

	public void onPrepare(int taskId) {
		if (taskId == ADD_ARE_TASK_ID) {
			showProgreessDialog("加入购物车...");
		}
	}

	public void onRefresh(int taskId, Object... params) {
		if (taskId == ADD_ARE_TASK_ID) {
			dismissProgressDialog();
			// params[0] must be a ResponseJson whose data is the new cart count, and
			// ActyMain.getInstance() must be non-null below.
			ResponseJson obj = (ResponseJson) params[0];
			setShopCarNum(obj.getData());
			showToast("加入成功!");
			ActyMain.getInstance().getShopCartFrag().refreshView();
		}
	}

	public void onFailed(int taskId, int errorCode, String errorMsg) {
		if (taskId == ADD_ARE_TASK_ID) {
			dismissProgressDialog();
			showToast(errorMsg);
		}
	}

	// 加载添加 购物车 Async
	private void loadAddCartAsync(final String storeId, final String proId, final String activityId) {

		try {
			// An earlier thread is interrupted and replaced, but run() never checks the interrupt
			// flag, so that request can still finish and post its result.
			if (mTrdAddCart != null) {
				mTrdAddCart.interrupt();
				mTrdAddCart = null;
			}
			mTrdAddCart = new Thread() {
				public void run() {
					APIResult<Integer> result = null;
					try {
						result = ShopCartSvc.AddToCart(mAppContext, storeId, proId, activityId, 1, "");
					} catch (Exception e) {
						// 失败时 result 为 null，由 Handler 提示
						result = null;
					}
					Message msg = Message.obtain();
					msg.obj = result;
					// The result goes back through mHdrAddCart so that toasts and view updates run
					// on the Handler's thread.
					mHdrAddCart.sendMessage(msg);
				}
			};

			mTrdAddCart.start();
		} catch (Exception e) {
			showToast(mAppContext, "加入购物车失败！");
		}
	}

	private Thread mTrdAddCart = null;

	/**
	 * A Handler created without a Looper binds to the thread that builds the fragment, normally
	 * the main thread, so handleMessage runs there.
	 */
	private Handler mHdrAddCart = new Handler() {
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			if (msg != null) {
				APIResult<Integer> result = (APIResult<Integer>) msg.obj;
				if (result == null) {
					showToast("加入购物车失败！");
					return;
				}
				showToast(result.Msg);
				// Code 0 counts as success: the badge, the main screen's cart fragment and its
				// count are refreshed. For any other code, only result.Msg is shown.
				if (result.Code == 0) {
					if (shopCarView != null)
						shopCarView.RefreshView();
					ActyMain.getInstance().getShopCartFrag().refreshView();
					ActyMain.getInstance().showCartNumberAsync();
				}
			}
		}
	};
}
