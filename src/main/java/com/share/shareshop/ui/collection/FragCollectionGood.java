/*
 * Shows the user's collected goods in a paged list with a no-data panel and an add-to-cart button
 * on each item. Loading runs on a plain worker thread that calls GoodsSvc.CollGoodList and posts
 * the APIResult to a Handler. The Handler replaces or appends rows and takes mPageIndex and
 * mPageCount from the server's reply. The refresh flag sent to the service is false only on the
 * initial load, and only when the current user's uid is already in
 * AppConfig.isGoodCollectionFirstLoadStrings; the handler adds the uid after a non-empty load.
 * Pull-refresh, a tap on the no-data panel and a local broadcast whose value is "good" all reload
 * from page one. Adding to cart calls ShopCartSvc in the background, or opens an attribute screen
 * when the item has attributes.
 */
package com.share.shareshop.ui.collection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.velrotor.tools.view.CustomListView;
import com.share.shareshop.AppConfig;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.adh.adapter.GoodsAdapter;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.ShopGoodsListItemModel;
import com.share.shareshop.adh.model.ShopGoodsPageListModel;
import com.share.shareshop.adh.services.GoodsSvc;
import com.share.shareshop.adh.services.ShopCartSvc;
import com.share.shareshop.ui.ActyMain;
import com.share.shareshop.ui.base.BaseFragment;
import com.share.shareshop.ui.goods.ActyGoodsAttribute_;
import com.share.shareshop.util.ActyJump;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.common_listview_collection)
public class FragCollectionGood extends BaseFragment
{
	@ViewById(R.id.collection_list)
	CustomListView mLvGoods;
	/**
	 * Shared with the adapter; the handler changes it and then notifies the adapter.
	 */
	private ArrayList<ShopGoodsListItemModel> mGoodsLst;
	private GoodsAdapter mAdapter;
	private int mPageIndex = 1;
	/**
	 * Total pages from the last non-empty reply; it stays 0 until one arrives.
	 */
	private int mPageCount = 0;

	@ViewById(R.id.layout_ll_nodata)
	LinearLayout mNodata;
	@AfterViews
	void initData()
	{
		// Passes refresh=false only when this user's uid has already been recorded by an earlier
		// non-empty load.
		if (AppConfig.isGoodCollectionFirstLoadStrings != null
				&& AppConfig.isGoodCollectionFirstLoadStrings.size() > 0
				&& AppConfig.isGoodCollectionFirstLoadStrings
						.contains(ShareCookie.getServierUserUid()))
		{
			initGoods(false);
		} else
		{
			initGoods(true);
		}
		nodataclick();
	}

	private void initGoods(boolean refresh)
	{
		mLvGoods.setOnRefreshListener(mLsnScrollView);
		mLvGoods.setOnLoadListener(this.mLsnLoadMore);
		mLvGoods.setOnItemClickListener(this.mLsnGoodsItemClick);
		mGoodsLst = new ArrayList<ShopGoodsListItemModel>();
		mAdapter = new GoodsAdapter(mAppContext, mGoodsLst, this.mLsnAddCart);
		mLvGoods.setAdapter(mAdapter);
		loadGoods(refresh);
	}

	public void loadGoods(boolean refresh)
	{
		// Reset before the worker starts, because the thread reads mPageIndex when it runs.
		mPageIndex = 1;// 初始化
		showProgreessDialog();
		loadGoodsAsync(refresh);
	}

	private Thread mTrdGoods = null;

	private void loadGoodsAsync(final boolean refresh)
	{
		try
		{
			// Any earlier worker is interrupted and the field is replaced, so only the newest
			// thread is referenced.
			if (mTrdGoods != null)
			{
				mTrdGoods.interrupt();
				mTrdGoods = null;
			}
			mTrdGoods = new Thread()
			{
				public void run()
				{
					APIResult<ShopGoodsPageListModel> result = null;
					try
					{
						result = GoodsSvc.CollGoodList(mAppContext,
								refresh, mPageIndex);
					} catch (Exception e)
					{
						// result 保持为 null，由 handler 按失败处理
					}
					// A null obj, from an exception or a null result, is what the handler treats
					// as failure.
					Message msg = Message.obtain();
					msg.obj = result;
					mHdrGoods.sendMessage(msg);
				}
			};

			mTrdGoods.start();
		} catch (Exception ex)
		{

			showToast(mAppContext, "获取数据失败！");
		}
	}

	/**
	 * A Handler built with no Looper argument is tied to the Looper of the thread that constructs
	 * the fragment.
	 */
	private Handler mHdrGoods = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			dismissProgressDialog();
			if (msg == null || msg.obj == null)
			{
				showToast(mAppContext, "获取数据失败！");
				// Undoes onLoadMore's increment so the next pull-up retries the same page; for
				// example, a failed page 3 sets the index back to 2.
				if (mPageIndex > 1)
				{
					mPageIndex -= 1;
				}
				mLvGoods.onLoadMoreComplete();
				mLvGoods.onRefreshComplete();
				return;
			}

			APIResult<ShopGoodsPageListModel> result = (APIResult<ShopGoodsPageListModel>) msg.obj;
			if (result.Data != null && result.Data.List != null
					&& result.Data.List.size() > 0)
			{
				// 有数据
				mLvGoods.setVisibility(View.VISIBLE);
				mNodata.setVisibility(View.GONE);

				ShopGoodsPageListModel model = result.Data;
				// The server's page numbers overwrite the local ones, so a reply for page 1 clears
				// the list even when a later page was asked for.
				mPageCount = model.TotalPageCount;
				mPageIndex = model.CurrentPageIndex;
				if (mPageIndex == 1)
				{
					mGoodsLst.clear();
				}

				mGoodsLst.addAll(result.Data.List);
				mAdapter.notifyDataSetChanged();
				mLvGoods.onLoadMoreComplete();
				mLvGoods.onRefreshComplete();
				// With fewer than two pages, the footer is marked as having nothing more to load.
				if (mPageCount < 2)
				{
					mLvGoods.onLoadNoData();
				}
				if (!AppConfig.isGoodCollectionFirstLoadStrings
						.contains(ShareCookie.getServierUserUid()))
				{
					AppConfig.isGoodCollectionFirstLoadStrings.add(ShareCookie
							.getServierUserUid());
				}
			} else
			{
				// 没有数据
				mLvGoods.onLoadMoreComplete();
				mLvGoods.onRefreshComplete();
				// An empty reply past page 1 keeps the rows and rolls the index back. When Code is
				// also 0, the footer is marked as having no more data.
				if (mPageIndex > 1 && mGoodsLst.size() > 0)
				{
					mPageIndex -= 1;
					if (result.Code == 0)
					{
						mLvGoods.onLoadNoData();
					}
					return;
				}
				// An empty first page hides the list and shows the tappable no-data panel.
				mLvGoods.setVisibility(View.GONE);
				mNodata.setVisibility(View.VISIBLE);
			}
		};
	};

	private AdapterView.OnItemClickListener mLsnGoodsItemClick = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id)
		{
			final ShopGoodsListItemModel model = mAdapter.getItem(position - 1);
			ActyJump.startProDetail(mActivity,model.Id);
		}
	};

	private View.OnClickListener mLsnAddCart = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			// The item comes from the clicked view's tag; a null tag ends in the failure toast
			// inside addCar, once the login check passes.
			ShopGoodsListItemModel entity = (ShopGoodsListItemModel) view
					.getTag();
			addCar(entity);
		}
	};

	private CustomListView.OnRefreshListener mLsnScrollView = new CustomListView.OnRefreshListener()
	{
		@Override
		public void onRefresh()
		{
			loadGoods(true);
		}
	};

	private CustomListView.OnLoadMoreListener mLsnLoadMore = new CustomListView.OnLoadMoreListener()
	{
		@Override
		public void onLoadMore()
		{
			// The index is raised before the check. With mPageCount 3 and the index at 3, it
			// becomes 4, so no request is made and the footer shows no more data.
			mPageIndex += 1;
			if (mPageIndex > mPageCount)
			{
				mLvGoods.onRefreshComplete();
				mLvGoods.onLoadMoreComplete();
				mLvGoods.onLoadNoData();

			} else
			{
				// Calls loadGoodsAsync directly, so the raised index is kept and no progress
				// dialog is shown.
				loadGoodsAsync(true);
			}
		}
	};

	private void addCar(ShopGoodsListItemModel entity)
	{
		// Nothing happens unless checkLoginState returns true.
		if (AppContext.checkLoginState(mActivity))
		{
			if (entity == null)
			{
				showToast("加入购物车失败!");
				return;
			}
			// 商品加入购物车
			if (entity.GoodsAttributeList == null
					|| entity.GoodsAttributeList.size() == 0)
			{
				// 不存在属性
				String companyId = entity.CompanyId;
				String proId = entity.Id;
				showProgreessDialog();
				// Items without attributes are added straight to the cart with a quantity of 1.
				addToCartAsync(companyId, proId, 1);
			} else
			{
				// 要商品属性
				Intent intent = new Intent(mActivity,
						ActyGoodsAttribute_.class);
				intent.putExtra("intentkey_product", entity);
				// Items with attributes open the attribute screen with request code 1, carrying
				// the item under "intentkey_product".
				startActivityForResult(intent, 1);
			}
		}
	}

	@Background
	void addToCartAsync(String companyId, String proId, int buyNum)
	{
		String proAttrId = "";
		String messagefordj = "";
		APIResult<Integer> result = ShopCartSvc.AddToCart(mAppContext,
				companyId, proId, proAttrId, buyNum, messagefordj);
		addToCartCallBack(result);
	}

	@UiThread
	void addToCartCallBack(APIResult<Integer> result)
	{
		dismissProgressDialog();
		showToast(result.Msg);
		if (result.Code == 0)
		{
			ShareCookie.setShopCarNum(result.Data.toString());
			ActyMain.getInstance().getShopCartFrag()
					.refreshView();
			ActyMain.getInstance().showCartNumberAsync();
		}
	}

	private BroadcastReceiver broadCastReceiver = null;

	@Override
	public void onResume()
	{
		// Each resume first unregisters the previous receiver and then registers a new one, so
		// only one is ever active.
		initBroadcastListener();
		super.onResume();
		MobclickAgent.onPageStart("我的收藏");
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("我的收藏");
	}

	@Override
	public void onDestroyView()
	{
		// Removes the receiver from the last resume, so broadcasts stop reloading once the view is
		// destroyed.
		AppContext.unregisterLocalReceiver(broadCastReceiver);
		super.onDestroyView();
	}

	private void initBroadcastListener()
	{
		try
		{
			LocalBroadcastManager mBroadcastManager = LocalBroadcastManager.getInstance(mActivity);
			mBroadcastManager.unregisterReceiver(broadCastReceiver);

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(AppConfig.CollectBoradAction);
			broadCastReceiver = new BroadcastReceiver()
			{
				@Override
				public void onReceive(final Context context, Intent intent)
				{
					// Only the collect action whose "value" extra is "good" triggers a reload from
					// page one.
					if (intent.getAction().equals(
							AppConfig.CollectBoradAction)
							&& "good".equals(intent.getStringExtra("value")))
					{
						loadGoods(true);
					}
				}
			};
			mBroadcastManager.registerReceiver(broadCastReceiver,
					intentFilter);
		} catch (Exception ex)
		{
			showToast(ex.toString());
		}
	}

	private void nodataclick()
	{
		mNodata.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				loadGoods(true);
			}
		});
	}
}
