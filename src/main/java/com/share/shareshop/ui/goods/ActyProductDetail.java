/*
 * Shows the detail screen for a normal, group-buy or flash-sale product, chosen by the type and
 * status extras of the launching Intent. onCreate reads those extras, builds the click listeners,
 * binds the views, then sets which buttons show and starts a background fetch of the detail. Each
 * network call runs on its own Thread field and posts its APIResult to a matching Handler created
 * with the activity, which dismisses the progress dialog and updates views or starts the next
 * step. The loaded model mDetail, the quantity mBuyNum and the chosen attribute mSltAttr are
 * shared by every buy, cart and collect path. Buying runs through canBuy, possibly the attribute
 * dialog, an eligibility check for activity items, and an order-model request that opens the
 * confirm-order screen.
 */
package com.share.shareshop.ui.goods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrotor.tools.util.DateUtils;
import com.velrotor.tools.util.ListUtils;
import com.velrotor.tools.util.ScreenUtils;
import com.velrotor.tools.util.StringUtils;
import com.velrotor.tools.util.TextViewUtils;
import com.velrotor.tools.util.ToastUtils;
import com.share.shareshop.AppContext;
import com.share.shareshop.AppManager;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.adh.dialog.DialogProductAttribute;
import com.share.shareshop.adh.enums.ActiveTypeEnum;
import com.share.shareshop.adh.enums.DetailInfoType;
import com.share.shareshop.adh.helper.ImageLoaderUtils;
import com.share.shareshop.adh.helper.PreferenceUtils;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.ProActyDetailModel;
import com.share.shareshop.adh.model.shopcart.ConfirmOrderModel;
import com.share.shareshop.adh.services.GoodsSvc;
import com.share.shareshop.adh.services.ShopCartSvc;
import com.share.shareshop.adpter.ProductImgAdapter;
import com.share.shareshop.dialog.AlertDialogFactory;
import com.share.shareshop.dialog.DialogCallList;
import com.share.shareshop.ui.ActyMain;
import com.share.shareshop.ui.BaseActivity;
import com.share.shareshop.ui.TitleBar;
import com.share.shareshop.ui.shoppingcart.ActyConfirmOrder_;
import com.share.shareshop.util.ActyJump;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品简介页<br>
 * 包括:普通商品、拼购商品、秒杀商品简介页
 */
public class ActyProductDetail extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	/**
	 * Intent extra keys read in onCreate; ARG_PROID is the key this screen uses to pass an id to
	 * the comment and activity screens.
	 */
	public static final String INTENTKEY_STRING_DETAILID = "intentkey_string_detailid";
	public static final String INTENTKEY_STRING_PROTYPE = "intentkey_string_protype";
	public static final String INTENTKEY_STRING_PROSTATUS = "intentkey_string_prostatus";
	public static final int PROTYPE_GROUPBUY = 1;
	public static final int PROTYPE_SECKILL = 2;
	public static final String ARG_PROID = "arg_proId";
	/**
	 * Records which button started a purchase, stored in mBuyOrCar, so proAttrShow can resume the
	 * same action once an attribute is picked.
	 */
	private static final int BUTTON_TYPE_ADD_CART = 1;
	private static final int BUTTON_TYPE_NOW_BUY = 2;

	static final int PROTYPE_NORMAL = 0;

	/**
	 * Defaults apply when the launching Intent lacks the extra; a status other than 0 leaves the
	 * activity buy button enabled.
	 */
	private int mProType = PROTYPE_NORMAL;
	private int mProStatus = 1;
	private String mDetailId;

	private List<ImageView> mLstDots;
	private List<View> mLstImg;
	private int mCurrIndex = 0;

	private ViewPager mViewPager;
	private ImageView mImgSub, mImgAdd;
	private TextView mTvProName, mTvNowPrice, mTvOldPrice, mTvSellCount,
			mTvBuyNum, mTvStock, mTvAttr, mTvCommentCount, mTvShopcarNum,
			mTvBuy, mTvAddToCar;
	private RelativeLayout mRltAttr, mRltComment, mRltShopcar;
	private LinearLayout mLltActive, mLltActyIntro, mLltActyPrice,
			mLltCollect, mRltShop;
	private WebView mWwDesc;
	private TextView mTvActiveName, mTvActyDesc, mTvActyStartTime,
			mTvActyEndTime, mTvJoinCount, mTvActyMaxBuyCount, mTvActyNowPrice,
			mTvActyOldPrice, mTvCollect, mTvActyBuy;
	private ImageView mImgActiveType;
	private ImageView mImgShou, mImgShop, mImgShopTel;
	private TextView mTvShopName, mTvShopAddr;
	private Button mBtnCollect;
	private ProductImgAdapter mAapter;
	private ProActyDetailModel mDetail = null;
	/**
	 * Quantity to buy: reset on each detail load to 1 when stock is positive, otherwise 0, which
	 * makes the plus and minus buttons do nothing.
	 */
	private int mBuyNum = 0;
	/**
	 * Attribute text from the attribute dialog; empty until the user confirms a non-empty choice.
	 */
	private String mSltAttr = "";
	/**
	 * Each async operation keeps its own thread reference; starting it again interrupts the old
	 * reference and replaces it.
	 */
	private Thread mTrdGetDetal = null, mTrdShopCartViewCount, mTrdProColl;
	/**
	 * Incremented for every cart-count request; the handler drops replies whose arg1 differs, so
	 * if request 1 answers after request 2 was sent, only request 2 updates the badge.
	 */
	private int mShopCartRequestSeq;
	private int mBuyOrCar = BUTTON_TYPE_ADD_CART;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_product_detail01);
		mDetailId = getIntent().getStringExtra(INTENTKEY_STRING_DETAILID);
		mProType = getIntent()
				.getIntExtra(INTENTKEY_STRING_PROTYPE, mProType);
		mProStatus = getIntent().getIntExtra(INTENTKEY_STRING_PROSTATUS,
				mProStatus);
		// initListeners must run before initView, which passes the listener fields to
		// setOnClickListener; in the other order those fields would still be null and the clicks
		// would do nothing. initData runs last because it changes the bound views.
		initListeners();
		initView();
		initData();
	}

	@Override
	protected void initTitle(TitleBar titleBar) {
		super.initTitle(titleBar);
		titleBar.getBtnBack().setVisibility(View.VISIBLE);
		titleBar.getBtnBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Gives the caller result code 1001 before AppManager finishes the activity.
				setResult(1001);
				AppManager.getAppManager().finishActivity();
			}
		});
		// One right-side image button, whose click reaches this class's onClick.
		titleBar.showImgBtnsRight(new int[] { R.drawable.title_icon_more },
				new View.OnClickListener[] { this });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title's right icon opens the quick popup menu anchored at that button.
		case R.id.btn_title_right_img0:
			AlertDialogFactory.createQuickPopupMenu(acty).show(v);
			break;
		}
	}

	@SuppressLint("ResourceAsColor")
	private void initData() {
		// Normal products show collect, cart, add-to-cart and buy, and hide the activity price and
		// activity buy button; activity products show the reverse.
		if (mProType == DetailInfoType.Others.Index) {
			mLltCollect.setVisibility(View.VISIBLE);
			mLltActyPrice.setVisibility(View.GONE);
			mRltShopcar.setVisibility(View.VISIBLE);
			mTvAddToCar.setVisibility(View.VISIBLE);
			mTvBuy.setVisibility(View.VISIBLE);
			mTvActyBuy.setVisibility(View.GONE);
		} else {
			mLltActyPrice.setVisibility(View.VISIBLE);
			mRltShopcar.setVisibility(View.GONE);
			mTvAddToCar.setVisibility(View.GONE);
			mTvBuy.setVisibility(View.GONE);
			mTvActyBuy.setVisibility(View.VISIBLE);
			// Status 0 turns the activity button grey and unclickable; any other status makes it
			// the main color and clickable.
			if (mProStatus == 0) {
				mTvActyBuy.setBackgroundResource(R.color.bg_gray);
				mTvActyBuy.setText("即将开始");
				mTvActyBuy.setClickable(false);
			} else {
				mTvActyBuy.setBackgroundResource(R.color.app_main);
				mTvActyBuy.setText("立即抢购");
				mTvActyBuy.setClickable(true);
			}
		}
		// The fetch starts after the visibility is set, so the right button bar shows while the
		// detail loads.
		getDetailAsync();
	}

	/**
	 * Shows the progress dialog, drops any earlier detail thread, and calls GoodsSvc.Detail with
	 * mDetailId and mProType on a new thread; the result reaches mHdrShowDetail. If the thread
	 * cannot be created or started, the catch clears the reference and the dialog.
	 */
	private void getDetailAsync() {
		showProgreessDialog();
		if (null != mTrdGetDetal) {
			mTrdGetDetal.interrupt();
			mTrdGetDetal = null;
		}
		try {
			mTrdGetDetal = new Thread() {
				public void run() {
					super.run();
					APIResult<ProActyDetailModel> detail = GoodsSvc.Detail(
							mAppContext, true, mDetailId, mProType);
					Message msg = new Message();
					msg.obj = detail;
					// The message is sent even when the result is null; the handler checks it
					// before use.
					mHdrShowDetail.sendMessage(msg);
				}
			};
			mTrdGetDetal.start();
		} catch (Exception e) {
			mTrdGetDetal = null;
			dismissProgressDialog();
		}
	}

	private void initView() {
		if (mProType == DetailInfoType.Others.Index) {
			getTitleBar().getTextTitle().setText("商品详情");
		} else {
			getTitleBar().getTextTitle().setText("活动详情");
		}

		// The adapter holds mLstImg itself, so the detail handler fills this list and then sets
		// the adapter.
		mLstImg = new ArrayList<View>();
		mAapter = new ProductImgAdapter(mLstImg, this);
		mViewPager = (ViewPager) viewById(R.id.apd_viewpager);
		// Page changes move the highlighted indicator dot.
		mViewPager.setOnPageChangeListener(this);
		mImgShou = viewById(R.id.apd_img_shou);
		mTvProName = viewById(R.id.apd_tv_pro_name);
		mTvNowPrice = viewById(R.id.apd_tv_price);
		mTvOldPrice = viewById(R.id.apd_tv_old_price);
		mTvSellCount = viewById(R.id.apd_tv_sale_count);
		mImgSub = viewById(R.id.apd_img_sub);
		mImgSub.setOnClickListener(mLsnClickSub);
		mImgAdd = viewById(R.id.apd_img_add);
		mImgAdd.setOnClickListener(mLsnClickAdd);
		mTvBuyNum = viewById(R.id.apd_tv_buy_num);
		mTvOldPrice = viewById(R.id.apd_tv_old_price);
		// Draws a strike-through line over the original price.
		TextViewUtils.addDeleteLine(mTvOldPrice);
		mTvStock = viewById(R.id.apd_tv_stock);
		mRltAttr = viewById(R.id.apd_rlt_attr);
		mRltAttr.setOnClickListener(mLsnClickAttr);
		mTvAttr = viewById(R.id.apd_tv_attr);
		mRltComment = viewById(R.id.apd_rlt_comment);
		mRltComment.setOnClickListener(mLsnClickComment);
		mTvCommentCount = viewById(R.id.apd_tv_comment);
		mLltActive = viewById(R.id.apd_llt_activity);
		mLltActive.setOnClickListener(mLsnClickActive);
		mImgActiveType = viewById(R.id.apd_img_activity_type);
		mTvActiveName = viewById(R.id.apd_tv_activity_name);
		mTvActyDesc = viewById(R.id.apd_tv_activity_desc);
		mRltShop = viewById(R.id.apd_llt_shop);
		mRltShop.setOnClickListener(mLsnClickShop);
		mImgShop = viewById(R.id.apd_img_shop);
		mTvShopName = viewById(R.id.apd_tv_shop_name);
		mTvShopAddr = viewById(R.id.apd_tv_shop_addr);
		mImgShopTel = viewById(R.id.apd_img_shop_tel);
		mImgShopTel.setOnClickListener(mLsnClickShopTel);
		mLltActyIntro = viewById(R.id.apd_llt_activity_info);
		mTvActyStartTime = viewById(R.id.apd_tv_activity_time_start);
		mTvActyEndTime = viewById(R.id.apd_tv_activity_time_end);
		mTvJoinCount = viewById(R.id.apd_tv_activity_join);
		mTvActyMaxBuyCount = viewById(R.id.apd_tv_activity_count);
		mWwDesc = viewById(R.id.apd_ww_desc);
		// Wide viewport with overview mode scales the description page to fit the view width.
		mWwDesc.getSettings().setUseWideViewPort(true);
		mWwDesc.getSettings().setLoadWithOverviewMode(true);
		mLltActyPrice = viewById(R.id.apd_llt_acty_price);
		mTvActyNowPrice = viewById(R.id.apd_tv_acty_now_price);
		mTvActyOldPrice = viewById(R.id.apd_tv_acty_old_price);
		mLltCollect = viewById(R.id.apd_llt_collect);
		mLltCollect.setOnClickListener(mLsnClickCollect);
		mBtnCollect = viewById(R.id.apd_btn_collect);
		mTvCollect = viewById(R.id.apd_tv_collect);
		mRltShopcar = viewById(R.id.apd_rlt_shopcar);
		mRltShopcar.setOnClickListener(mLsnClickShopcar);
		mTvShopcarNum = viewById(R.id.apd_tv_shopcar_num);
		mTvBuy = viewById(R.id.apd_tv_buy);
		mTvBuy.setOnClickListener(mLsnClickBuy);
		mTvActyBuy = viewById(R.id.apd_tv_acty_buy);
		mTvActyBuy.setOnClickListener(mLsnClickActyBuy);
		mTvAddToCar = viewById(R.id.apd_tv_add_car);
		mTvAddToCar.setOnClickListener(mLsnClickAddToCar);
	}

	private View.OnClickListener mLsnClickSub, mLsnClickAdd, mLsnClickAttr,
			mLsnClickComment, mLsnClickActive, mLsnClickShop,
			mLsnClickShopTel, mLsnClickCollect, mLsnClickShopcar,
			mLsnClickBuy, mLsnClickActyBuy, mLsnClickAddToCar;

	private void initListeners() {
		mLsnClickSub = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Decrements only while above 1 and within stock, so the count never drops below
				// 1; with stock 5 and count 1 the tap does nothing.
				if (mBuyNum > 1 && mBuyNum <= mDetail.ProStock) {
					mBuyNum--;
					mTvBuyNum.setText(mBuyNum + "");
				}
			}
		};
		mLsnClickAdd = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Increments only when the count is positive and under stock; with stock 3 and
				// count 3 the tap does nothing.
				if (mBuyNum > 0 && mBuyNum < mDetail.ProStock) {
					mBuyNum++;
					mTvBuyNum.setText(mBuyNum + "");
				}
			}
		};
		mLsnClickAttr = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				proAttrShow();
			}
		};
		mLsnClickComment = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActyProductDetail.this,
						ActyProductComment.class);
				intent.putExtra(ARG_PROID, mDetail.ProId);
				startActivity(intent);
			}
		};
		mLsnClickActive = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ActyProductDetail.this,
						ActyProductActyDetail.class);
				intent.putExtra(ARG_PROID, mDetail.ProActivityId);
				// Request code 5; onActivityResult refreshes the cart badge whatever the code.
				startActivityForResult(intent, 5);
			}
		};
		mLsnClickShop = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActyJump.startStoreDetail(ActyProductDetail.this,
						mDetail.CompanyId);
			}
		};
		mLsnClickShopTel = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogCallList dialogCallList = new DialogCallList(
						ActyProductDetail.this, mDetail.ShopLinker, "");
				dialogCallList.show();
			}
		};
		mLsnClickCollect = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The collect toggle runs only when checkLoginState returns true; the buy and cart
				// buttons below use the same gate.
				if (AppContext.checkLoginState(mActivity)) {
					loadProCollAsync();
				}
			}
		};
		mLsnClickShopcar = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActyJump.startIndexTabActivity(mActivity, 3);
			}
		};
		mLsnClickBuy = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppContext.checkLoginState(mActivity)) {
					mBuyOrCar = BUTTON_TYPE_NOW_BUY;
					loadProductConfirmModelAsync();
				}
			}
		};
		mLsnClickActyBuy = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppContext.checkLoginState(mActivity)) {
					mBuyOrCar = BUTTON_TYPE_NOW_BUY;
					// A true result from comparing the activity end time with the current date
					// stops with an expired toast; if the comparison throws, isAgain stays false
					// and the flow continues.
					boolean isAgain = false;
					try {
						isAgain = DateUtils.DateCompare(
								mDetail.Activity.EndTime,
								DateUtils.getCurrentDate());
					} catch (Exception e) {

					}
					if (isAgain) {
						ToastUtils.show(mActivity, "活动已过期！");
						return;
					}
					// Activity items go through the eligibility check before the order model is
					// requested.
					loadTuanMiaoCanBuyAsync();
				}
			}
		};
		mLsnClickAddToCar = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (AppContext.checkLoginState(mActivity)) {
					mBuyOrCar = BUTTON_TYPE_ADD_CART;
					loadAddCartAsync();
				}
			}
		};
	}

	// 用户操作
	private void loadProCollAsync() {
		// Toggles the collect state through GoodsSvc.CollPro on a background thread; mHdrProColl
		// flips the local IsCollect flag on success instead of reloading the detail.
		showProgreessDialog("收藏商品中...");
		try {
			if (null != mTrdProColl) {
				mTrdProColl.interrupt();
				mTrdProColl = null;
			}
			mTrdProColl = new Thread() {
				public void run() {
					APIResult<String> result = null;
					try {
						result = GoodsSvc.CollPro(mAppContext, mDetail.ProId);
					} catch (Exception e) {
						// When CollPro throws, result is still null, so the handler gets a null
						// obj and shows the failure toast.
						if (result != null) {
							result.Code = 1;
						}
					}

					Message msg = Message.obtain();
					msg.obj = result;
					mHdrProColl.sendMessage(msg);
				}
			};
			mTrdProColl.start();
		} catch (Exception e) {
			showToast("收藏失败");
			dismissProgressDialog();
		}
	}

	private void setCollectImage(boolean isCollect) {
		if (isCollect) {
			mBtnCollect.setBackgroundResource(R.drawable.icon_star_pre);
			mTvCollect.setText("已收藏");
		} else {
			mBtnCollect.setBackgroundResource(R.drawable.icon_star_nor);
			mTvCollect.setText("收藏");
		}
	}

	private Handler mHdrProColl = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			if (msg != null && msg.obj != null) {
				APIResult<String> result = (APIResult<String>) msg.obj;
				if (0 == result.Code) {
					// Code 0 flips the local flag and icon; the server's message is shown whether
					// or not it succeeded.
					mDetail.IsCollect = !mDetail.IsCollect;
					boolean isCollect = mDetail.IsCollect;
					setCollectImage(isCollect);
				}
				showToast(result.Msg);
			} else {
				showToast("收藏失败");
			}
		}
	};

	/**
	 * Returns true when the detail is loaded and either the product has no attributes, or the
	 * quantity is at least 1 and an attribute is chosen. No stock gives a toast, and a missing
	 * attribute opens the dialog, whose confirm resumes the action; a null mDetail returns false
	 * with no message.
	 */
	private boolean canBuy() {
		boolean result = false;
		if (null != mDetail) {
			// 商品是否有属性
			if (ListUtils.isEmpty(mDetail.ProAttribute)) {
				result = true;
			} else {
				if (mBuyNum < 1) {
					showToast("对不起，此商品没有库存了...");
				} else if (StringUtils.isNullOrEmpty(mSltAttr)) {
					proAttrShow();
				} else {
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * Opens the attribute dialog for mDetail. An empty choice resets the label; otherwise the
	 * choice is stored and the action in mBuyOrCar resumes: buy-now goes to
	 * loadTuanMiaoConfirmModelAsync for flash-sale or group-buy and to
	 * loadProductConfirmModelAsync otherwise, add-to-cart calls loadAddCartAsync. Since mBuyOrCar
	 * starts as add-to-cart, confirming from the attribute row before any button press adds to
	 * cart.
	 */
	private void proAttrShow() {
		final DialogProductAttribute dlgAttr = new DialogProductAttribute(
				mActivity, mDetail);
		dlgAttr.setOnConfirmListener(new DialogProductAttribute.OnConfirmListener() {
			@Override
			public void onConfirm(String attr) {
				if (StringUtils.isNullOrEmpty(attr)) {
					mTvAttr.setText("请选择商品属性");
				} else {
					mSltAttr = attr;
					mTvAttr.setText(attr);
					if (mBuyOrCar == BUTTON_TYPE_NOW_BUY) {
						if (mProType == DetailInfoType.MiaoSha.Index
								|| mProType == DetailInfoType.TuanGou.Index) {
							loadTuanMiaoConfirmModelAsync();
						} else {
							loadProductConfirmModelAsync();
						}
					} else if (mBuyOrCar == BUTTON_TYPE_ADD_CART) {
						loadAddCartAsync();
					}
				}
			}
		});
		dlgAttr.show();
	}

	/**
	 * 加入购物车
	 */
	private Thread mTrdAddCart = null;

	/**
	 * Adds mBuyNum of the product with mSltAttr to the cart on a background thread once canBuy
	 * passes. The activity id is ProActivityId for normal products, but mDetailId, the id this
	 * screen opened with, for flash-sale and group-buy.
	 */
	private void loadAddCartAsync() {
		if (canBuy()) {
			showProgreessDialog("加入购物车中...");
			try {
				if (null != mTrdAddCart) {
					mTrdAddCart.interrupt();
					mTrdAddCart = null;
				}
				mTrdAddCart = new Thread() {
					public void run() {
						APIResult<Integer> result = null;
						try {
							String actyId = mDetail.ProActivityId;
							if (mProType == DetailInfoType.MiaoSha.Index
									|| mProType == DetailInfoType.TuanGou.Index) {
								actyId = mDetailId;
							}
							result = ShopCartSvc.AddToCart(mAppContext,
									mDetail.CompanyId, mDetail.ProId, actyId,
									mBuyNum, mSltAttr);
						} catch (Exception e) {
							if (result != null) {
								result.Code = 1;
							}
						}
						// When the call throws, result stays null and the handler skips any
						// update.
						if (null != mHdrAddCart) {
							Message msg = Message.obtain();
							msg.obj = result;
							mHdrAddCart.sendMessage(msg);
						}
					}
				};
				mTrdAddCart.start();

			} catch (Exception e) {
				showToast(mAppContext, "加入购物车失败！");
			}
		}
	}

	private Handler mHdrAddCart = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			if (msg != null && msg.obj != null) {
				APIResult<Integer> result = (APIResult<Integer>) msg.obj;
				showToast(result.Msg);
				// On success, refreshes this screen's badge, the main screen's cart fragment and
				// the main screen's cart count.
				if (0 == result.Code) {
					showShopCartViewAsync(); // 重新获取购物车的数量
					ActyMain.getInstance().getShopCartFrag().refreshView();
					ActyMain.getInstance().showCartNumberAsync();
				}
			}
		}
	};

	/**
	 * Fills the whole screen from the loaded detail and stores it in mDetail; a null result or
	 * null Data only dismisses the dialog and leaves the views empty.
	 */
	private Handler mHdrShowDetail = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissProgressDialog();
			if (msg != null) {
				@SuppressWarnings("unchecked")
				APIResult<ProActyDetailModel> obj = (APIResult<ProActyDetailModel>) msg.obj;
				if (obj != null && obj.Data != null) {
					mDetail = obj.Data;
					mLstImg.clear();

					// One full-size, center-cropped ImageView per image URL, with a placeholder
					// until the image loads.
					for (String imgUrl : mDetail.ProImgs) {
						ImageView imageView = new ImageView(mAppContext);
						imageView.setLayoutParams(new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.FILL_PARENT,
								RelativeLayout.LayoutParams.FILL_PARENT));
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
						ImageLoaderUtils.display(imgUrl, imageView,
								R.drawable.default_img_goods);
						mLstImg.add(imageView);
					}

					// The adapter is set after the list is filled, and initDots rebuilds one dot
					// per image.
					mViewPager.setAdapter(mAapter);
					initDots();

					mTvNowPrice.setText(String.format("%.2f", mDetail.NowPrice));
					mTvOldPrice.setText(String.format("￥%.2f", mDetail.OldPrice));
					TextViewUtils.addDeleteLine(mTvOldPrice);
					mTvSellCount.setText(mDetail.SaleCount + "");
					mBuyNum = mDetail.ProStock > 0 ? 1 : 0;
					mTvBuyNum.setText(mBuyNum + "");
					mTvStock.setText("(库存" + mDetail.ProStock + ")");
					mTvCommentCount
							.setText("累计评价(" + mDetail.CommentCount + ")");
					if (ListUtils.isEmpty(mDetail.ProAttribute)) {
						mRltAttr.setVisibility(View.GONE);
					} else {
						mRltAttr.setVisibility(View.VISIBLE);
					}

					// When an activity name is present it replaces the product name as title and
					// shows the activity row with the icon for ProActivityType.
					if (!StringUtils.isNullOrEmpty(mDetail.ProActivityName)) {
						// 有活动
						mTvProName.setText(mDetail.ProActivityName);
						mLltActive.setVisibility(View.VISIBLE);
						mImgActiveType
								.setImageResource(ActiveTypeEnum
										.getIconRes(mDetail.ProActivityType));
						mTvActiveName.setText("本产品参加“" + mDetail.ProActivityName
								+ "”的活动");
					} else {
						// 无活动
						mTvProName.setText(mDetail.ProName);
						mLltActive.setVisibility(View.GONE);
					}

					ImageLoaderUtils.display(mDetail.ShopImg, mImgShop,
							R.drawable.default_img_company_circle, ScreenUtils
									.dpToPxInt(mAppContext, 48.0F));
					mTvShopName.setText(mDetail.ShopName);
					mTvShopAddr.setText(mDetail.ShopAddress);
					if (mDetail.Activity == null) {
						mLltActyIntro.setVisibility(View.GONE);
					} else {
						mLltActyIntro.setVisibility(View.VISIBLE);
						mTvActyStartTime.setText(mDetail.Activity.StartTime
								+ "至");
						mTvActyEndTime.setText(mDetail.Activity.EndTime);
						// A limit of 0 means unlimited, both for join times here and for the buy
						// count below.
						if (mDetail.Activity.LimitedJoinCount == 0) {
							mTvJoinCount.setText("不限次数");
						} else {
							mTvJoinCount.setText(String.format("每人可参与%d次",
									mDetail.Activity.LimitedJoinCount));
						}

						if (mDetail.Activity.LimitedBuyCount == 0) {
							mTvActyMaxBuyCount.setText("不限数量");
						} else {
							mTvActyMaxBuyCount.setText(String.format(
									"每人最多购买%d件", mDetail.Activity.LimitedBuyCount));
						}

						mTvActyDesc.setText(mDetail.Activity.ActiveDesc);
						if (mDetail.Activity.IsFirstRegUser) {
							mImgShou.setVisibility(View.VISIBLE);
						} else {
							mImgShou.setVisibility(View.GONE);
						}
					}

					setCollectImage(mDetail.IsCollect);
					mTvActyNowPrice.setText(String.format("￥%.2f", mDetail.NowPrice));
					mTvActyOldPrice.setText(String.format("￥%.2f", mDetail.OldPrice));
					TextViewUtils.addDeleteLine(mTvActyOldPrice);

					mWwDesc.getSettings().setUseWideViewPort(true);
					mWwDesc.getSettings().setLoadWithOverviewMode(true);
					// Loads the product's description page, keyed by ProId, into the WebView.
					mWwDesc.loadUrl(String.format("http://m.shop.example/AppWeb/ProductInfo?id=%s", mDetail.ProId));

					// The cart badge is requested only after a detail has loaded.
					showShopCartViewAsync();
				}
			}
		}
	};

	/**
	 * Logged-out users get the badge hidden with no request; otherwise a new thread fetches the
	 * cart count, tagged with a fresh sequence number in arg1.
	 */
	public void showShopCartViewAsync() {
		if (!ShareCookie.isLoginAuth()) {
			hideCartCount();
		} else {
			if (null != mTrdShopCartViewCount) {
				mTrdShopCartViewCount.interrupt();
				mTrdShopCartViewCount = null;
			}

			final int requestSeq = ++mShopCartRequestSeq;
			mTrdShopCartViewCount = new Thread() {
				public void run() {
					APIResult<Integer> result = ShopCartSvc
							.GetCartNumber(mAppContext);
					Message msg = new Message();
					msg.obj = result;
					msg.arg1 = requestSeq;
					mHdrShopCartViewCount.sendMessage(msg);
				}
			};
			mTrdShopCartViewCount.start();
		}
	}

	private Handler mHdrShopCartViewCount = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// Replies from older requests are ignored; a failed, zero or missing count hides the
			// badge.
			if (msg != null && msg.arg1 == mShopCartRequestSeq) {
				APIResult<Integer> result = (APIResult<Integer>) msg.obj;
				if (result != null && 0 == result.Code && result.Data != null
						&& result.Data > 0) {
					showCartCount(result.Data);
				} else {
					hideCartCount();
				}
			}
		}
	};

	private void showCartCount(int count) {
		if (mTvShopcarNum.getVisibility() != View.VISIBLE) {
			mTvShopcarNum.setVisibility(View.VISIBLE);
		}
		String strCount = count + "";
		// Counts above 99 are capped, so 150 shows as "99+".
		if (count > 99) {
			strCount = "99+";
		}
		mTvShopcarNum.setText(strCount);
	}

	private void hideCartCount() {
		if (mTvShopcarNum.getVisibility() != View.GONE) {
			mTvShopcarNum.setVisibility(View.GONE);
		}
	}

	/**
	 * 团购、秒开抢购前调用，判断可否可以购买<br>
	 * 点击立即购买后，向接口提交数据前调用
	 */
	private Thread mTrdTuanMiaoCanBuy = null;

	/**
	 * After canBuy passes, asks ShopCartSvc.IsTuanMiaoBuy whether this type, id, quantity and
	 * company may be bought; the handler continues only on code 0 with Data true.
	 */
	private void loadTuanMiaoCanBuyAsync() {
		if (canBuy()) {
			showProgreessDialog("数据处理中...");
			try {
				if (null != mTrdTuanMiaoCanBuy) {
					mTrdTuanMiaoCanBuy.interrupt();
					mTrdTuanMiaoCanBuy = null;
				}
				mTrdTuanMiaoCanBuy = new Thread() {
					public void run() {
						APIResult<Boolean> result = null;
						try {
							result = ShopCartSvc.IsTuanMiaoBuy(mAppContext,
									mProType, mDetailId, mBuyNum,
									mDetail.CompanyId);
						} catch (Exception e) {
							if (result != null) {
								result.Code = 1;
							}
						}
						Message msg = Message.obtain();
						msg.obj = result;
						mHdrTuanMiaoCanBuy.sendMessage(msg);
					}
				};
				mTrdTuanMiaoCanBuy.start();
			} catch (Exception e) {
				dismissProgressDialog();
				showToast(mAppContext, "获取数据失败！");
			}
		}
	}

	private Handler mHdrTuanMiaoCanBuy = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			if (msg != null && msg.obj != null) {
				APIResult<Boolean> result = (APIResult<Boolean>) msg.obj;
				if (0 == result.Code && result.Data) {
					loadTuanMiaoConfirmModelAsync();
				} else {
					showToast(result.Msg);
				}
			}
		}
	};

	private Thread mTrdTuanMiao = null;

	/**
	 * Requests the confirm-order model for a flash-sale or group-buy item with type, detail id,
	 * product id, quantity, attribute, company and current city. It does not call canBuy itself;
	 * both callers reach it after canBuy or the attribute dialog.
	 */
	private void loadTuanMiaoConfirmModelAsync() {
		showProgreessDialog("数据处理中...");
		try {
			if (null != mTrdTuanMiao) {
				mTrdTuanMiao.interrupt();
				mTrdTuanMiao = null;
			}
			mTrdTuanMiao = new Thread() {
				public void run() {
					APIResult<ConfirmOrderModel> result = null;
					try {
						result = ShopCartSvc.GetTuanMiaoOrderModel(mAppContext,
								mProType, mDetailId, mDetail.ProId, mBuyNum,
								mSltAttr, mDetail.CompanyId,
								PreferenceUtils.getCurrCityId(mAppContext));
					} catch (Exception e) {
						if (result != null) {
							result.Code = 1;
						}
					}
					Message msg = Message.obtain();
					msg.obj = result;
					mHdrTuanMiao.sendMessage(msg);
				}
			};
			mTrdTuanMiao.start();
		} catch (Exception e) {
			showToast(mAppContext, "获取数据失败！");
			dismissProgressDialog();
		}
	}

	/**
	 * A successful model opens the confirm-order screen; any other result shows the server
	 * message.
	 */
	private Handler mHdrTuanMiao = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			if (msg != null && msg.obj != null) {
				APIResult<ConfirmOrderModel> result = (APIResult<ConfirmOrderModel>) msg.obj;
				if (0 == result.Code && result.Data != null) {
					jumpToActyConfirmOrder(result.Data);
				} else {
					showToast(result.Msg);
				}
			}
		}
	};

	private Thread mTrdProduct = null;

	/**
	 * Requests the confirm-order model for a normal product after canBuy passes, using
	 * ProActivityId and mDetailId plus quantity, attribute, company and current city; mHdrProduct
	 * handles it like mHdrTuanMiao.
	 */
	private void loadProductConfirmModelAsync() {
		if (canBuy()) {
			showProgreessDialog("数据处理中...");
			try {
				if (null != mTrdProduct) {
					mTrdProduct.interrupt();
					mTrdProduct = null;
				}
				mTrdProduct = new Thread() {
					public void run() {
						APIResult<ConfirmOrderModel> result = null;
						try {
							result = ShopCartSvc.GetProductOrderModel(
									mAppContext, mDetail.ProActivityId,
									mDetailId, mBuyNum, mSltAttr,
									mDetail.CompanyId,
									PreferenceUtils.getCurrCityId(mAppContext));
						} catch (Exception e) {
							if (result != null) {
								result.Code = 1;
							}
						}
						Message msg = Message.obtain();
						msg.obj = result;
						mHdrProduct.sendMessage(msg);
					}
				};
				mTrdProduct.start();
			} catch (Exception e) {
				showToast(mAppContext, "获取数据失败！");
				dismissProgressDialog();
			}
		}
	}

	private Handler mHdrProduct = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			if (msg != null && msg.obj != null) {
				APIResult<ConfirmOrderModel> result = (APIResult<ConfirmOrderModel>) msg.obj;
				if (0 == result.Code && result.Data != null) {
					jumpToActyConfirmOrder(result.Data);
				} else {
					showToast(result.Msg);
				}
			}
		}
	};

	/**
	 * Clears the dot container and, when there are images, adds one styled dot per image; the
	 * disabled dot marks the current page, starting at page 0.
	 */
	private void initDots() {
		LinearLayout llt = (LinearLayout) findViewById(R.id.apd_llt_dots);
		llt.removeAllViews();
		if (ListUtils.isEmpty(mLstImg)) {
			return;
		}
		mLstDots = new ArrayList<ImageView>();
		for (int i = 0; i < mLstImg.size(); i++) {
			ImageView imgDot = new ImageView(new ContextThemeWrapper(this,
					R.style.guide_dot), null, R.style.guide_dot);
			llt.addView(imgDot);
			mLstDots.add(imgDot);
		}
		mCurrIndex = 0;
		mLstDots.get(mCurrIndex).setEnabled(false);
	}

	/**
	 * 拼购，秒杀购买
	 * 
	 * @param model
	 */
	private void jumpToActyConfirmOrder(ConfirmOrderModel model) {
		// Both order flows pass the model under the same extra key.
		Intent intent = new Intent(acty, ActyConfirmOrder_.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("tuanmiaoordermodel", model);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 设置当前指示点
	 * 
	 * @param postion
	 */
	private void setCurrentDot(int postion) {
		// Out-of-range or unchanged positions are ignored; moving from 0 to 2 disables dot 2,
		// re-enables dot 0 and sets mCurrIndex to 2.
		if (postion < 0 || postion > mLstDots.size() - 1 || mCurrIndex == postion) {
			return;
		}

		mLstDots.get(postion).setEnabled(false);
		mLstDots.get(mCurrIndex).setEnabled(true);

		mCurrIndex = postion;
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {

	}

	@Override
	public void onPageSelected(int i) {
		setCurrentDot(i);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the analytics page record and pauses the session for this activity.
		MobclickAgent.onPageEnd("商品简介");
		MobclickAgent.onPause(this);
	}

	/**
	 * Called when an activity you launched exits, giving you the requestCode
	 * you started it with, the resultCode it returned, and any additional
	 * data from it. The <var>resultCode</var> will be
	 * {@link #RESULT_CANCELED} if the activity explicitly returned that, didn't
	 * return any result, or crashed during its operation.
	 * <p/>
	 * <p>
	 * You will receive this call immediately before onResume() when your
	 * activity is re-starting.
	 * <p/>
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Refreshes the cart badge whenever any launched activity returns, for every request and
		// result code.
		showShopCartViewAsync();
	}
}
