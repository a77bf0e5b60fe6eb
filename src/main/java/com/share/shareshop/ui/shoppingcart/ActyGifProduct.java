/*
 * Lets the user pick gift products for a shop activity, shows them as a free list and a paid list,
 * keeps a running count and price, and submits the choice. onCreate reads the intent extras,
 * builds the views, then asks OnlineController for the gifts under INIT_DATA_TASK_ID. onRefresh
 * parses the reply into entities, and loadSuccess splits them between the two adapters. The
 * adapters call onChange, which recomputes the totals from entities. onSubmit checks the selection
 * and posts the gift string from a worker thread to ShopCartSvc.ConfirmGift, and the handler
 * returns the shop cart to the caller. currTaskId tells onPrepare which kind of progress UI to
 * show.
 */
package com.share.shareshop.ui.shoppingcart;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.share.shareshop.R;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.shopcart.UserShopCart;
import com.share.shareshop.adh.services.ShopCartSvc;
import com.share.shareshop.adpterx.GifProductAdapter;
import com.share.shareshop.controller.OnlineController;
import com.share.shareshop.model.ResponseJson;
import com.share.shareshop.model.UserBean;
import com.share.shareshop.modelx.GifProductEntity;
import com.share.shareshop.ui.BaseActivity;
import com.share.shareshop.ui.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Both adapters take this activity as their listener, so a change in either list comes back
 * through onChange.
 */
public class ActyGifProduct extends BaseActivity implements GifProductAdapter.GifProductOnListener {
	/**
	 * 确认赠品
	 */
	private static final int CONFIRM_TASK_ID = 1;
	/**
	 * 初始化的时候
	 */
	private static final int INIT_DATA_TASK_ID = 2;
	/**
	 * 商铺id
	 */
	private String CompanyID;
	/**
	 * 可以选择的数量
	 */
	private int selectedCount = 10;
	/**
	 * 已经选择的数量
	 */
	private int selectedNum = 0;
	/**
	 * 付款总价
	 */
	private double priceZhifu = 0;
	/**
	 * 免费的listView
	 */
	private ListView listMf;
	/**
	 * 兑换的
	 */
	private ListView listDh;
	/**
	 * 选择按钮
	 */
	private Button btnSubmit;
	/**
	 * Shows the selected count against the allowed count, as "selected件/allowed件".
	 */
	private TextView textSelectText;
	/**
	 * Shows the total price of the selected gifts.
	 */
	private TextView textPriceCount;
	/**
	 * 现在执行的任务的标识
	 */
	private int currTaskId;

	/**
	 * 在此处传入店铺id
	 */
	static final String BACKINTENTKEY_STRING_STOREID = "backintentkey_string_storeid";

	static final String BACKINTENTKEY_SHOPCART_MODEL = "backintentkey_shopcart_model";

	/**
	 * mfAdapter holds gifts whose current price is zero or less, and dhAdapter holds the priced
	 * ones.
	 */
	private GifProductAdapter mfAdapter;

	private GifProductAdapter dhAdapter;

	/**
	 * Holds the full list from the last successful load; totals and the submitted gift string are
	 * built from it, not from the two split lists.
	 */
	private List<GifProductEntity> entities;
	/**
	 * 活动id
	 */
	private String ActivityID;
	/**
	 * 售卖类型
	 */
	private String SellTypeID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acty_gif_product);

		// The adapters must exist before initViews, which attaches them to the list views.
		mfAdapter = new GifProductAdapter(this, this);
		dhAdapter = new GifProductAdapter(this, this);
		initParams();
		initViews();
		initDatas();
	}

	private List<GifProductEntity> mfEntities = new ArrayList<GifProductEntity>();
	private List<GifProductEntity> dhEntities = new ArrayList<GifProductEntity>();

	private void initParams() {
		Intent intent = getIntent();
		// A missing extra gives 0, which replaces the field's starting value of 10.
		selectedCount = intent.getIntExtra("selectedCount", 0);
		CompanyID = intent.getStringExtra("CompanyID");
		ActivityID = intent.getStringExtra("ActivityID");
		SellTypeID = intent.getStringExtra("SellTypeID");
	}

	@Override
	protected void onErrorViewClickd() {
		super.onErrorViewClickd();
		initDatas();
	}

	private void initDatas() {
		// Set before the request so that onPrepare shows the loading view rather than the progress
		// dialog.
		currTaskId = INIT_DATA_TASK_ID;
		UserBean user = getUserBean();
		OnlineController.GetUserActiveGift(INIT_DATA_TASK_ID, this, CompanyID, user.getUserId(),
				SellTypeID, ActivityID);
	}

	private void loadSuccess() {
		if (entities == null || entities.isEmpty()) {
			listMf.setVisibility(View.GONE);
			listDh.setVisibility(View.GONE);
		}
		for (GifProductEntity entity : entities) {
			int proStock = entity.getGifProStock();
			// Caps each gift's stock at the allowance; for example, a stock of 50 with
			// selectedCount 10 becomes 10.
			if (proStock > selectedCount) {
				entity.setGifProStock(selectedCount);
			}
			if (entity.getCurrentPrice() <= 0) {
				mfEntities.add(entity);
			} else {
				dhEntities.add(entity);
			}
		}
		if (mfEntities.isEmpty()) {
			listMf.setVisibility(View.GONE);
		} else {
			mfAdapter.addList(mfEntities);
		}
		if (dhEntities.isEmpty()) {
			listDh.setVisibility(View.GONE);
		} else {
			dhAdapter.addList(dhEntities);
		}
		hideLoadingView(null);
	}

	@Override
	protected void initTitle(TitleBar titleBar) {
		super.initTitle(titleBar);
		titleBar.getBtnBack().setVisibility(View.VISIBLE);
		titleBar.getTextTitle().setText("赠品");
	}

	private void initViews() {
		initLoadView("");
		btnSubmit = (Button) findViewById(R.id.btn_selected);
		textSelectText = (TextView) findViewById(R.id.text_gif_norm);
		textPriceCount = (TextView) findViewById(R.id.text_count_price);
		// Before any data arrives, these show ￥0.00 and 0件/selectedCount件.
		setPriceText();
		changeTextSelect();
		listMf = (ListView) findViewById(R.id.listview_mf);
		listDh = (ListView) findViewById(R.id.listview_fh);
		// The header is added before setAdapter, which older ListView versions require.
		listDh.addHeaderView(this.getDhHead());
		listMf.setAdapter(mfAdapter);
		listDh.setAdapter(dhAdapter);
		initEvents();
	}

	private void setPriceText() {
		try {
			// Formats to two decimals; for example, 12.5 becomes "￥12.50".
			textPriceCount.setText("￥" + String.format("%.2f", priceZhifu));
		} catch (Exception e) {
			Log.e("gift", e.toString());
		}
	}

	private void initEvents() {
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActyGifProduct.this.onSubmit(v);
			}
		});
	}

	@SuppressLint("InflateParams")
	private View getDhHead() {
		return this.getLayoutInflater().inflate(R.layout.include_duihuan_head,
				null);
	}

	@Override
	public void onChange(GifProductEntity gifProductEntity) {
		setCountPrice();
	}

	/***
	 * 改变数字
	 */
	private void changeTextSelect() {
		com.share.uitool.base.Log.d("改变数字...." + selectedNum);
		StringBuffer buf = new StringBuffer();
		// A count over the allowance is drawn in red, for example 12件/10件.
		if (selectedNum > selectedCount) {
			buf.append("<font color='red' size='30'>").append(selectedNum)
					.append("</font>").append("件");
		} else {
			buf.append(selectedNum).append("件");
		}
		buf.append("/").append("<font size='30'>").append(selectedCount)
				.append("</font>").append("件");
		textSelectText.setText(Html.fromHtml(buf.toString()));
	}

	private void setCountPrice() {
		double count = 0;
		int selNum = 0;
		// Sums number × price over the selected gifts; for example, 2 free and 3 at 1.5 give a
		// price of 4.5 and a count of 5.
		for (GifProductEntity entity : entities) {
			if (entity.isSelect()) {
				count = count + entity.getGifNumber()
						* entity.getCurrentPrice();
				selNum = selNum + entity.getGifNumber();
			}
		}
		priceZhifu = count;
		selectedNum = selNum;
		setPriceText();
		changeTextSelect();
	}

	/**
	 * Returns true when the selection is over the allowance, so callers go on only when it returns
	 * false.
	 */
	private boolean checkNum() {
		if (selectedNum > selectedCount) {
			showToast("选择数量已经超出可选数量" + selectedCount + ",请删除部分赠品!");
			return true;
		}
		return false;
	}

	public void onSubmit(View v) {
		boolean isAllNotSelect = true;
		// At least one gift must be selected before the count is checked.
		for (GifProductEntity entity : entities) {
			if (entity.isSelect()) {
				isAllNotSelect = false;
				break;
			}
		}
		if (isAllNotSelect) {
			showToast("请选择赠品！");
		} else if (!checkNum()) {
			currTaskId = CONFIRM_TASK_ID;
			this.getUserBean();
			this.loadConfirmGiftAsync();
		}
	}

	private Thread mTrdConfirmGift = null;

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views and finish the activity.
	 */
	private Handler mHdrConfirmGift = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A null obj means the service call threw on the worker thread.
			if (msg != null && msg.obj != null) {
				@SuppressWarnings("unchecked")
				APIResult<UserShopCart> result = (APIResult<UserShopCart>) msg.obj;

				try {
					// Code 0 is success: the returned shop cart is passed back as a Serializable
					// under BACKINTENTKEY_SHOPCART_MODEL.
					if (result.Code == 0) {
						ActyGifProduct.this.showToast("选择成功!");
						Intent intentBack = new Intent();

						Bundle bundle = new Bundle();
						UserShopCart userShopCart = result.Data;

						bundle.putSerializable(BACKINTENTKEY_SHOPCART_MODEL, userShopCart);

						intentBack.putExtras(bundle);

						ActyGifProduct.this.setResult(RESULT_OK, intentBack);
						ActyGifProduct.this.finish();
					} else {
						ActyGifProduct.this.showToast(result.Msg);
					}
				} catch (Exception e) {
					ActyGifProduct.this.showToast(e.toString());
				}

			} else {
				ActyGifProduct.this.showToast("操作失败");
			}
		}

	};

	private void loadConfirmGiftAsync() {
		try {
			// Any earlier confirm thread is interrupted and dropped before a new one starts.
			if (mTrdConfirmGift != null) {
				mTrdConfirmGift.interrupt();
				mTrdConfirmGift = null;
			}

			mTrdConfirmGift = new Thread() {
				public void run() {
					APIResult<UserShopCart> result = null;
					try {
						// getGiftList runs here on the worker thread and reads entities and
						// selectedNum.
						result = ShopCartSvc.ConfirmGift(mAppContext,
								CompanyID, ActivityID, getGiftList());
					} catch (Exception e) {
						// 失败时不带结果，由 handler 提示操作失败
						result = null;
					}

					Message msg = Message.obtain();
					msg.obj = result;
					mHdrConfirmGift.sendMessage(msg);
				}
			};
			mTrdConfirmGift.start();
		} catch (Exception e) {
			this.showToast("操作失败");
		}
	}

	/**
	 * 已选赠品，格式为 "赠品id,数量|赠品id,数量"
	 */
	private String getGiftList() {
		// With nothing selected, an empty string is sent; otherwise, for example, gift A ×2 and
		// gift B ×1 give "A,2|B,1".
		if (selectedNum == 0) {
			return "";
		}
		StringBuffer buf = new StringBuffer();
		for (GifProductEntity entity : entities) {
			if (entity.isSelect()) {
				buf.append(entity.getGifID()).append(",")
						.append(entity.getGifNumber());
				buf.append("|");
			}
		}
		// Removes the trailing "|" that the loop leaves after the last gift.
		buf.delete(buf.length() - 1, buf.length());
		com.share.uitool.base.Log.d("buf.toString() : " + buf.toString());
		return buf.toString();
	}

	@Override
	public void onPrepare() {
		super.onPrepare();
		switch (currTaskId) {
		case CONFIRM_TASK_ID:
			this.showProgreessDialog();
			break;
		case INIT_DATA_TASK_ID:
			// This case has no break and runs on into default, which only breaks.
			this.initLoadingView(null, "加载赠品列表");
		default:
			break;
		}
	}

	@Override
	public void onRefresh(int taskId, Object... params) {
		super.onRefresh(taskId, params);
		// Both tasks deliver a ResponseJson as the first parameter.
		ResponseJson json = (ResponseJson) params[0];
		switch (taskId) {
		case CONFIRM_TASK_ID:
			dismissProgressDialog();
			// A success on this path returns the store id under BACKINTENTKEY_STRING_STOREID, not
			// a shop cart.
			if (json.getSuccess()) {
				showToast("选择成功!");
				Intent intentBack = new Intent();
				intentBack.putExtra(BACKINTENTKEY_STRING_STOREID, CompanyID);
				setResult(RESULT_OK, intentBack);
				finish();
			} else {
				if (TextUtils.isEmpty(json.getData())) {
					showToast("选择失败!");
				} else {
					showToast(json.getData());
				}
			}
			break;
		case INIT_DATA_TASK_ID:
			this.hideLoadingView(null);
			if (json.getSuccess()) {
				// Parses the data string as a JSON array of GifProductEntity; a null or empty
				// result shows the empty-search view instead of the lists.
				List<GifProductEntity> entities = JSONArray.parseArray(
						json.getData(), GifProductEntity.class);
				if (entities == null || entities.isEmpty()) {
					initErrorViewWithSearchEmpty(null);
				} else {
					this.entities = entities;
					loadSuccess();
				}
			} else {
				initErrorViewWithSearchEmpty(null);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailed(int taskId, int errorCode, String errorMsg) {
		super.onFailed(taskId, errorCode, errorMsg);
		// An empty error message is replaced with a network-check prompt before it is shown.
		if (TextUtils.isEmpty(errorMsg)) {
			errorMsg = "请检查网络是否连接正常!";
		}
		switch (taskId) {
		case CONFIRM_TASK_ID:
			dismissProgressDialog();
			showToast(errorMsg);
			break;
		case INIT_DATA_TASK_ID:
			initErrorViewWithWrongNetwork(null);
			break;
		default:
			break;
		}
	}

}
