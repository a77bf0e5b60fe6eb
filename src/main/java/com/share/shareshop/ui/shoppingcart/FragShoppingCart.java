/*
 * Shows the user's shopping cart and lets them change it. The first load and each pull-to-refresh
 * fetch the cart from ShopCartSvc on a plain Thread and pass the result back through a Handler.
 * Later changes (checking a good, a shop or all goods, quantity, property, delete, collect) run as
 * AndroidAnnotations @Background calls, and their @UiThread callbacks hand the returned cart to
 * CallBackRereshView. Each success replaces the shared userShopCart model, and RereshView then
 * chooses between list and empty state and redraws the totals. Checkout collects the selected
 * ProductIds, stops at any closed shop and validates the ids on a second thread before it opens
 * order confirmation.
 */
package com.share.shareshop.ui.shoppingcart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velrotor.tools.util.ListUtils;
import com.velrotor.tools.view.pullrefresh.PullToRefreshBase;
import com.velrotor.tools.view.pullrefresh.PullToRefreshScrollView;
import com.share.shareshop.AppConfig;
import com.share.shareshop.AppContext;
import com.share.shareshop.R;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.adapter.ShoppingCartProAdapter;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.BizDetailModel;
import com.share.shareshop.adh.model.shopcart.UserCompanyActivity;
import com.share.shareshop.adh.model.shopcart.UserCompanyShopCart;
import com.share.shareshop.adh.model.shopcart.UserShopCart;
import com.share.shareshop.adh.model.shopcart.UserShopCartGoods;
import com.share.shareshop.adh.services.ShopCartSvc;
import com.share.shareshop.dialog.DialogCallList;
import com.share.shareshop.ui.ActyMain;
import com.share.shareshop.ui.base.BaseFragment;
import com.share.shareshop.ui.goods.ActyGoodsList;
import com.share.shareshop.util.ActyJump;
import com.share.shareshop.view.CustomDialog;
import com.share.shareshop.view.SListView;
import com.share.shareshop.view.ShopAttributeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 购物车界面
 */
@EFragment(R.layout.frag_shoppingcart)
public class FragShoppingCart extends BaseFragment implements ShoppingCartProAdapter.ShoppingCartOperate {
    /**
     * Empty-state frame, shown by RereshView when the cart is null or has no shops.
     */
    @ViewById(R.id.shoppingcart_fl_nodata)
    FrameLayout mFlNodata;
    /**
     * Shop list, bound in initView to shoppingCartProAdapter; hidden in the empty state.
     */
    @ViewById(R.id.shoppingcart_list_pro)
    SListView mLvList;
    //判断是否全选
    @ViewById(R.id.shoppingcart_img_hjcheck)
    ImageView mIvCheck;

    /**
     * Discount line text, filled by refreshTotalView with two decimals.
     */
    @ViewById(R.id.shoppingcart_tv_hjyhprice)
    TextView mTvHjYhPrice;
    /**
     * Created in initView over mList with this fragment as the ShoppingCartOperate callback; its
     * editable flag is the only record of edit mode, and setShopCart swaps its data on each
     * refresh.
     */
    private ShoppingCartProAdapter shoppingCartProAdapter;
    /**
     * Total price text, set by refreshTotalView.
     */
    @ViewById(R.id.shoppingcart_tv_hjprice)
    TextView mTvHjPrice;
    /**
     * Container for the bottom totals area; RereshView hides it whenever the cart is empty.
     */
    @ViewById(R.id.shoppingcart_rl_hjcon)
    RelativeLayout mRlHjCon;
    //编辑
    @ViewById(R.id.navigation_ibtn_right)
    TextView mTvEdit;
    /**
     * Totals bar, visible only outside edit mode.
     */
    @ViewById(R.id.shoppingcart_rl_hj)
    RelativeLayout mRlHj;
    /**
     * Checkout bar, visible only outside edit mode; a click on it runs ToOrderClick.
     */
    @ViewById(R.id.shoppingcart_rl_qjs)
    RelativeLayout mRlQjs;
    //删除
    @ViewById(R.id.shoppingcart_rl_delete)
    RelativeLayout mRlDelete;
    /**
     * Collect bar, shown only in edit mode together with the delete bar.
     */
    @ViewById(R.id.shoppingcart_rl_collect)
    RelativeLayout mRlCollect;
    /**
     * Seed list handed to the adapter; the fragment never writes to it, so cart data reaches the
     * adapter only through setShopCart.
     */
    private ArrayList<UserCompanyShopCart> mList = new ArrayList<UserCompanyShopCart>();
    /**
     * Current cart model: null until the first successful load, then replaced whole by every
     * successful server response and by the gift screen result.
     */
    private UserShopCart userShopCart;
    /**
     * Property picker overlay, opened by changeProperty together with mVMask.
     */
    @ViewById(R.id.shoppingcart_ll_property)
    ShopAttributeView mProperty;
    @ViewById(R.id.shoppingcart_view_mask)
    View mVMask;
    @ViewById(R.id.shoppingcart_img_popclose)
    ImageView mIvPopClse;
    /**
     * Pull-to-refresh container; mHdrData ends its refresh state on every outcome.
     */
    @ViewById(R.id.shoppingcart_refresh_scrollview)
    PullToRefreshScrollView mPullRefreshScrollView;

    //变量
    //总计价格
    private double mTotalAmount = 0;
    //优惠价格
    private double mPreferentialPrice = 0;
    //是否全选
    private boolean mIsCheckedAll = false;

    /**
     * Thread of the latest cart load; loadDataAsync replaces it on each call.
     */
    private Thread mTrdData = null;
    /**
     * A no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * handleMessage runs there and can update views.
     */
    private Handler mHdrData = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismissed first, so the progress dialog closes on success, failure and exception
            // alike.
            dismissProgressDialog();
            try {
                if (msg != null) {
                    // obj is null when the service call threw, and a null result falls through to
                    // the failure toast.
                    APIResult<UserShopCart> result = (APIResult<UserShopCart>) msg.obj;
                    // On success the whole cart model is replaced. RereshView then chooses between
                    // the list and the empty state.
                    if (result != null && result.Code == 0) {
                        userShopCart = result.Data;
                        RereshView();
                    } else {
                        showToast(mAppContext, "获取购物车失败！");
                    }
                } else {
                    showToast(mAppContext, "获取购物车失败！");
                }
            } catch (Exception e) {
                showToast(mAppContext, "获取购物车失败！");
            } finally {
                // Runs in finally so the pull indicator always stops; for the first load, when no
                // pull is running, the call is still made.
                mPullRefreshScrollView.onRefreshComplete();
            }
        }
    };

    //加载购物车数据
    private void loadDataAsync() {
        try {
            // interrupt only sets the thread's flag and does not cancel a blocking call, so an
            // older load can still post; whichever message is handled last sets userShopCart.
            if (mTrdData != null) {
                mTrdData.interrupt();
                mTrdData = null;
            }
            mTrdData = new Thread() {
                @Override
                public void run() {
                    APIResult<UserShopCart> result = null;
                    Message msg;
                    try {

                        // Blocking network call, kept off the UI thread; the true flag goes
                        // straight to the service.
                        result = ShopCartSvc.GetShopCart(mAppContext, true);
                    } catch (Exception e) {
                        // When the call throws, result is still null, so a null obj is posted and
                        // the handler shows the failure toast.
                        if (result != null) result.Code = 1;
                    }
                    // Message.obtain takes a pooled message, and sendMessage moves the result to
                    // the handler's thread.
                    msg = Message.obtain();
                    msg.obj = result;
                    mHdrData.sendMessage(msg);

                }
            };
            mTrdData.start();
        } catch (Exception e) {
            showToast(mAppContext, "获取购物车失败！");
        }
    }

    /**
     * Page-start tracking, paired with onPageEnd in onPause under the same page name.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("购物车");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("购物车");
    }

    //初始化
    @AfterViews
    void onInitView() {
        // The adapter must exist before the refresh listener or initData can reach RereshView,
        // which calls into it.
        initView();
        mPullRefreshScrollView.getRefreshableView();
        mPullRefreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                        loadDataAsync();
                        // A pull also asks the main activity to reload the cart count it shows.
                        ActyMain.getInstance().showCartNumberAsync();
                    }

                });
        // Starts the first load with a progress dialog, which mHdrData later dismisses.
        initData();
    }

    void initView() {
        // Passing this makes the adapter's row actions call back into the fragment's
        // ShoppingCartOperate methods.
        shoppingCartProAdapter = new ShoppingCartProAdapter(mAppContext, mList, this);
        mLvList.setAdapter(shoppingCartProAdapter);
    }

    void initData() {
        showProgreessDialog();
        loadDataAsync();
    }

    @Override
    public void callPhone(UserCompanyShopCart userCompanyShopCart) {
        // A null or empty Linker list gives a toast instead of the call dialog.
        if (userCompanyShopCart.Linker != null && userCompanyShopCart.Linker.size() != 0) {
            DialogCallList dialogCallList = new DialogCallList(mActivity, userCompanyShopCart.Linker, "");
            dialogCallList.show();
        } else {
            showToast("暂无商家电话！");
        }
    }

    //去店铺下单
    @Override
    public void mergeShop(UserCompanyShopCart userCompanyShopCart) {
        // Only the shop Id is copied into the BizDetailModel that opens the shop order screen.
        BizDetailModel biz = new BizDetailModel();
        biz.Id = userCompanyShopCart.Id;
        ActyJump.startShopOrder(mActivity, biz, -1, false);
    }

    //头部切换布局
    @Click(R.id.navigation_ibtn_right)
    void editClick() {
        //友盟事件统计
        MobclickAgent.onEvent(mActivity, "click_shoppingcar_edit");
        // Reads the adapter's current flag and flips it, so each click toggles edit mode.
        changeEditShow(!shoppingCartProAdapter.isEditable());
    }

    //去购物
    @Click(R.id.shoppingcart_iv_go_shopping)
    void GoShoppingClick() {
        // Opens the goods list for all categories: name "全部分类", empty id, wrapped under the
        // "bundle" extra.
        Bundle bundle = new Bundle();
        bundle.putString("name", "全部分类");
        bundle.putString("id", "");
        Intent intent = new Intent(mAppContext, ActyGoodsList.class);
        intent.putExtra("bundle", bundle);
        // NEW_TASK is needed because the start goes through the application context, not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mAppContext.startActivity(intent);
    }

    // 编辑切换
    private void changeEditShow(boolean newEditable) {
        // true: label turns to done, collect and delete bars appear, totals and checkout bars go;
        // false reverses each of these.
        if (newEditable) {
            mTvEdit.setText(R.string.shoppingcart_succ);
            mRlCollect.setVisibility(View.VISIBLE);
            mRlDelete.setVisibility(View.VISIBLE);
            mRlHj.setVisibility(View.GONE);
            mRlQjs.setVisibility(View.GONE);
        } else {
            mTvEdit.setText(R.string.shoppingcart_edit);
            mRlCollect.setVisibility(View.GONE);
            mRlDelete.setVisibility(View.GONE);
            mRlHj.setVisibility(View.VISIBLE);
            mRlQjs.setVisibility(View.VISIBLE);
        }
        // The adapter keeps the flag, and notifyDataSetChanged redraws the rows in the new mode.
        shoppingCartProAdapter.setEditable(newEditable);
        shoppingCartProAdapter.notifyDataSetChanged();
    }

    //底部点击全选
    @Click(R.id.shoppingcart_rl_checkall)
    void CheckAllClick() {
        // The dialog is dismissed in CallBackRereshView once the server answers.
        showProgreessDialog();
        //异步调用
        loadCheckAllAsync();
    }

    @Background
    void loadCheckAllAsync() {
        // Sends the inverse of the cart's current flag: when all goods are checked (true) it sends
        // false and unchecks them all; userShopCart must already be loaded.
        APIResult<UserShopCart> result = ShopCartSvc.CheckedAllGoods(mAppContext, !userShopCart.isIsCheckedAll());
        // Calling the @UiThread method from the background thread makes AndroidAnnotations post
        // the result back to the main thread.
        loadCheckAllCallBack(result);
    }

    @UiThread
    void loadCheckAllCallBack(APIResult<UserShopCart> result) {
        CallBackRereshView(result);
    }


    //商品列表选中后
    @Override
    public void changeProductChecked(UserShopCartGoods userShopCartGoods) {
        // Per-good toggle; it runs the same background-then-UI-thread path as check-all.
        showProgreessDialog();
        //异步调用
        loadCheckAsync(userShopCartGoods);
    }

    @Background
    void loadCompanyCheckAsync(UserCompanyShopCart userCompanyShopCart) {
        // Sends the shop Id with the inverse of that shop's IsCheckedAll, so checked shops are
        // cleared and the rest are fully checked.
        APIResult<UserShopCart> result = ShopCartSvc.CheckedCompanyAllGoods(mAppContext, userCompanyShopCart.Id, !userCompanyShopCart.IsCheckedAll);
        loadCompanyCheckCallBack(result);
    }

    @UiThread
    void loadCompanyCheckCallBack(APIResult<UserShopCart> result) {
        CallBackRereshView(result);
    }

    @Override
    public void changeCompanyChecked(UserCompanyShopCart userCompanyShopCart) {
        showProgreessDialog();
        loadCompanyCheckAsync(userCompanyShopCart);
    }

    @Background
    void loadCheckAsync(UserShopCartGoods userShopCartGoods) {
        // The good is identified by PrimaryKey, and the request asks for the inverse of its
        // current IsSelect.
        APIResult<UserShopCart> result = ShopCartSvc.CheckedGoods(mAppContext, userShopCartGoods.PrimaryKey, !userShopCartGoods.IsSelect);
        loadCheckCallBack(result);
    }

    @UiThread
    void loadCheckCallBack(APIResult<UserShopCart> result) {
        CallBackRereshView(result);
    }

    //修改数量
    @Override
    public void updateCartProductSum(int newNum, UserShopCartGoods userShopCartGoods) {
        showProgreessDialog();
        // newNum is the absolute new quantity the adapter chose; only the cart row key goes with
        // it.
        loadUpdateNumberAsync(newNum, userShopCartGoods.PrimaryKey);
    }

    @Background
    void loadUpdateNumberAsync(int newNum, String cartId) {
        // The server answers with the whole updated cart, so totals are recomputed there and not
        // here.
        APIResult<UserShopCart> result = ShopCartSvc.UpdateShopGoodsNumber(mAppContext, cartId, newNum);
        loadUpdateNumberCallBack(result);
    }

    @UiThread
    void loadUpdateNumberCallBack(APIResult<UserShopCart> result) {
        CallBackRereshView(result);
    }

    //删除
    @Click(R.id.shoppingcart_rl_delete)
    void DeleteClick() {
        // Counts the selected goods across shops, activities and goods: with 1 selected in one
        // shop and 2 in another, i is 3 and the dialog reads "确认要删除这3件商品吗?".
        int i = 0;
        boolean isAllNotChose = true;
        for (UserCompanyShopCart item : userShopCart.getCompanyShopCart()) {
            for (UserCompanyActivity a : item.Activity) {
                for (UserShopCartGoods u : a.Goods) {
                    if (u.IsSelect) {
                        i++;
                        isAllNotChose = false;
                    }
                }
            }
        }
        if (isAllNotChose) {
            showToast("请先选中商品");
        } else {
            final CustomDialog dailog = new CustomDialog(mActivity);
            // %s applied to an int prints the plain number.
            dailog.setMessage(String.format("确认要删除这%s件商品吗?", i));
            dailog.setPositiveButton("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // DelShopCart receives only the context, so the goods to delete are chosen on
                    // the server side, not from i or this loop.
                    loadDelShopCartAsync();
                    dailog.dismiss();
                    showProgreessDialog();
                }
            });
            dailog.setNegativeButton("", new View.OnClickListener() {
                public void onClick(View v) {
                    dailog.dismiss();
                }
            });
            // Back or a touch outside closes the dialog without deleting anything.
            dailog.setCancelable(true);
            dailog.setCanceledOnTouchOutside(true);
            dailog.show();
        }
    }

    @Background
    void loadDelShopCartAsync() {
        APIResult<UserShopCart> result = ShopCartSvc.DelShopCart(mAppContext);
        loadDelShopCartCallBack(result);
    }

    @UiThread
    void loadDelShopCartCallBack(APIResult<UserShopCart> result) {
        CallBackRereshView(result);
    }

    //收藏
    @Click(R.id.shoppingcart_rl_collect)
    void collectClick() {//收藏商品
        // Only needs to know whether any good is selected, so no count is kept here.
        boolean isAllNotChose = true;
        for (UserCompanyShopCart item : userShopCart.getCompanyShopCart()) {
            for (UserCompanyActivity a : item.Activity) {
                for (UserShopCartGoods u : a.Goods) {
                    if (u.IsSelect) {
                        isAllNotChose = false;
                        break;
                    }
                }
            }
        }
        if (isAllNotChose) {
            showToast("请先选中商品");
        } else {
            // As with delete, no ids go to the service; the request starts before the dialog is
            // shown.
            loadCollectShopCartGoodAsync();
            showProgreessDialog();
        }
    }

    @Background
    void loadCollectShopCartGoodAsync() {
        APIResult<UserShopCart> result = ShopCartSvc.CollectShopCartGoods(mAppContext);
        loadCollectShopCartGoodCallBack(result);
    }

    @UiThread
    void loadCollectShopCartGoodCallBack(APIResult<UserShopCart> result) {
        // A local broadcast tells listeners of CollectBoradAction that goods were collected; it is
        // sent before the result Code is checked.
        Intent intent = new Intent(AppConfig.CollectBoradAction);
        intent.putExtra("value", "good");
        intent.putExtra("type", "iscoll");
        AppContext.sendLocalBroadcast(intent);
        CallBackRereshView(result);
    }

    @Override
    public void changeProperty(UserShopCartGoods userShopCartGoods) {
        // Mask and picker open together and close together, through PopCloseClick or a valid
        // submit.
        mVMask.setVisibility(View.VISIBLE);
        mProperty.setVisibility(View.VISIBLE);
        mProperty.setData(userShopCartGoods.Pic, userShopCartGoods.Name, userShopCartGoods.PreferentialPrice, userShopCartGoods.Stock, userShopCartGoods.Property, userShopCartGoods.GoodsAttributeList);
        // A new listener per opening binds the submit to this good; it acts only when the clicked
        // view's id is the submit id.
        PropertySubmitOnClickListener submitOnClickListener = new PropertySubmitOnClickListener(userShopCartGoods);
        mProperty.setOnClickListener(submitOnClickListener);
    }

    @Click(R.id.shoppingcart_img_popclose)
    void PopCloseClick() {
        // Closes the picker without a request; the picked attributes are not sent.
        mVMask.setVisibility(View.GONE);
        mProperty.setVisibility(View.GONE);
    }

    @Override
    public void toShopDetail(UserCompanyShopCart userCompanyShopCart) {
        // Tracks the shop click, then opens store detail with only the shop Id.
        MobclickAgent.onEvent(mActivity, "click_shoplist_shop");
        Bundle bundle = new Bundle();
        bundle.putString(UrlConstant.KEY_SHOPDETAILFRAG_ID, userCompanyShopCart.Id);
        bundle.putString(UrlConstant.KEY_SHOPDETAILFRAG_SHOP_NAME, userCompanyShopCart.Name);
        ActyJump.startStoreDetail(mActivity, userCompanyShopCart.Id);
    }

    @Override
    public void toGoodDetail(UserShopCartGoods userShopCartGoods) {
        // Opens product detail by ProductId, not by the cart row key.
        ActyJump.startProDetail(mActivity, userShopCartGoods.ProductId);
    }

    //商品属性
    private class PropertySubmitOnClickListener implements View.OnClickListener {
        /**
         * Cart row whose property will be changed on submit.
         */
        private UserShopCartGoods userShopCartGoods;

        public PropertySubmitOnClickListener(UserShopCartGoods userShopCartGoods) {
            this.userShopCartGoods = userShopCartGoods;
        }

        @Override
        public void onClick(View v) {
            // Only the submit id is handled; all other ids are ignored.
            switch (v.getId()) {
                case R.id.shoppingcart_tv_submit://提交
                    if (AppContext.checkLoginState(mActivity)) {
                        // Zero stock blocks the change and leaves the picker open.
                        if (userShopCartGoods.Stock == 0) {
                            showToast("商品库存不足！");
                            break;
                        } else {
                            // Every attribute must be picked; otherwise the picker stays open with
                            // a toast.
                            if (!mProperty.checkPickAttr()) {
                                showToast("请选择属性！");
                                break;
                            } else {
                                mVMask.setVisibility(View.GONE);
                                mProperty.setVisibility(View.GONE);
                                showProgreessDialog();
                                // Sends the picker's chosen attribute string together with the
                                // row's PrimaryKey.
                                loadChangePropertyAsync(userShopCartGoods, mProperty.getPickString());
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Background
    void loadChangePropertyAsync(UserShopCartGoods userShopCartGoods, String property) {
        // Like the other changes, the server answers with the full cart, which CallBackRereshView
        // applies.
        APIResult<UserShopCart> result = ShopCartSvc.ChangeProperty(mAppContext, userShopCartGoods.PrimaryKey, property);
        loadChangePropertyCallBack(result);
    }

    @UiThread
    void loadChangePropertyCallBack(APIResult<UserShopCart> result) {
        CallBackRereshView(result);
    }

    /**
     * 结算
     */
    //保存Id
    private ArrayList<String> mGoodIds;
    /**
     * Thread of the latest checkout validation; restarted on each checkout.
     */
    private Thread mTrdCheckedShopCartGood = null;
    /**
     * Handles the validation result on the thread that created it, and may start the next screen.
     */
    private Handler mHdrCheckedShopCartGood = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            if (msg == null || msg.obj == null) {
                showToast(mAppContext, "获取数据失败！");
            } else {
                APIResult<Boolean> result = (APIResult<Boolean>) msg.obj;
                // Data false shows the server's Msg; true opens order confirmation.
                boolean isGood = result.Data.booleanValue();
                if (!isGood) {
                    showToast(result.Msg);
                } else {
                    //友盟事件统计
                    MobclickAgent.onEvent(mActivity, "click_shoppingcar_account");
                    // No extras are attached; ActyConfirmOrder_ is the generated
                    // AndroidAnnotations subclass.
                    Intent intent = new Intent(mActivity, ActyConfirmOrder_.class);
                    mActivity.startActivity(intent);
                }
            }
        }
    };

    @Click(R.id.shoppingcart_rl_qjs)
    void ToOrderClick() {
        // The dialog opens first, so each early return below must dismiss it.
        showProgreessDialog();
        // A missing or empty cart stops checkout before any ids are gathered.
        if (userShopCart == null || userShopCart.getCompanyShopCart() == null || userShopCart.getCompanyShopCart().size() < 1) {
            dismissProgressDialog();
            showToast("请先选中商品");
        } else {
            // Fresh list for each checkout; the validation thread reads it later.
            mGoodIds = new ArrayList<String>();
            boolean isAllNotChose = true;
            boolean isCompanyHave = false;
            // 遍历取选中商品的Id
            for (UserCompanyShopCart item : userShopCart.getCompanyShopCart()) {
                // Reset per shop, so the closed-shop test sees only this shop's selections.
                isCompanyHave = false;
                for (UserCompanyActivity a : item.Activity) {
                    for (UserShopCartGoods u : a.Goods) {
                        if (u.IsSelect) {
                            isAllNotChose = false;
                            isCompanyHave = true;
                            mGoodIds.add(u.ProductId);
                        }
                    }
                }
                // A closed shop blocks checkout only if one of its goods is selected: a closed
                // shop with nothing checked is skipped, and the first closed shop with a checked
                // good ends checkout with its name in the toast.
                if (!item.IsOpen && isCompanyHave) {
                    dismissProgressDialog();
                    showToast("对不起，" + item.Name + "店已打烊！");
                    return;
                }
            }
            // No good selected in any open shop ends checkout here.
            if (isAllNotChose) {
                dismissProgressDialog();
                showToast("请至少选中一件商品");
                return;
            } else {
                //校验选中商品
                CheckedShopCartGoodAsync();
            }
        }
    }

    private void CheckedShopCartGoodAsync() {
        try {
            if (mTrdCheckedShopCartGood != null) {
                mTrdCheckedShopCartGood.interrupt();
                mTrdCheckedShopCartGood = null;
            }
            mTrdCheckedShopCartGood = new Thread() {
                @Override
                public void run() {
                    APIResult<Boolean> result = null;
                    Message msg;
                    try {
                        // The selected ids are joined into one string by ListUtils and sent for a
                        // stock and price check.
                        String goodIds = ListUtils.join(mGoodIds);
                        result = ShopCartSvc.CheckedShopCartGood(mAppContext, goodIds);
                    } catch (Exception e) {
                        if (result != null) result.Code = 1;
                    }
                    msg = Message.obtain();
                    msg.obj = result;
                    mHdrCheckedShopCartGood.sendMessage(msg);

                }
            };
            mTrdCheckedShopCartGood.start();
        } catch (Exception e) {
            showToast(mAppContext, "获取数据失败！");
        }
    }

    /**
     * When userShopCart is null the fields keep their last values, so the bar shows the previous
     * totals.
     */
    public void refreshTotalView() {
        if (userShopCart != null) {
            mTotalAmount = userShopCart.getTotalAmount();
            mPreferentialPrice = userShopCart.getPreferentialTotalAmount();
            mIsCheckedAll = userShopCart.IsCheckedAll;
        }
        // String.format with %.2f uses the default locale: 12.5 becomes "￥12.50" where the decimal
        // mark is a dot.
        mTvHjPrice.setText("￥" + String.format("%.2f", mTotalAmount));
        mTvHjYhPrice.setText("优惠：￥" + String.format("%.2f", mPreferentialPrice));
        // Chooses the bottom check-all icon from the cart's IsCheckedAll.
        if (mIsCheckedAll) {
            mIvCheck.setImageResource(R.drawable.checkbox_selected);
        } else {
            mIvCheck.setImageResource(R.drawable.checkbox);
        }
    }

    //回调
    private void CallBackRereshView(APIResult<UserShopCart> result) {
        dismissProgressDialog();
        // Code 0 means success; any other code shows the server Msg and leaves the current model
        // and list unchanged.
        if (result.Code == 0) {
            userShopCart = result.Data;
            RereshView();
            // After each successful change the main activity reloads the cart count it shows.
            ActyMain.getInstance().showCartNumberAsync();
        } else {
            showToast(result.Msg);
        }
    }

    /**
     * @Describe 刷新界面
     */
    private void RereshView() {
        // A cart with zero shops counts as empty, just like a null cart.
        if (userShopCart != null && userShopCart.getCompanyShopCart().size() > 0) {
            mTvEdit.setVisibility(View.VISIBLE);
            mFlNodata.setVisibility(View.GONE);
            mLvList.setVisibility(View.VISIBLE);
            mRlHjCon.setVisibility(View.VISIBLE);
            // New data goes to the adapter before the totals are set and the rows redrawn.
            shoppingCartProAdapter.setShopCart(userShopCart.getCompanyShopCart());
            refreshTotalView();
            shoppingCartProAdapter.notifyDataSetChanged();
        } else {
            // The empty state hides the edit button but does not reset the adapter's edit flag.
            mFlNodata.setVisibility(View.VISIBLE);
            mLvList.setVisibility(View.GONE);
            mTvEdit.setVisibility(View.GONE);
            mRlHjCon.setVisibility(View.GONE);
        }
    }

    /**
     * Request code for the gift picker, matched in onActivityResult.
     */
    static final int REQUESTCODE_GETGIFT = 0xc1;

    /**
     * 退出编辑并重新加载购物车
     */
    public void refreshView() {
        // isAdded keeps views from being touched while detached; edit mode is left before the
        // reload.
        if (isAdded()) {
            changeEditShow(false);
            loadDataAsync();
        }
    }

    //领赠品
    @Override
    public void getGift(UserCompanyActivity userCompanyActivity, String companyId) {
        // The fragment is passed along so the gift screen's result comes back to onActivityResult
        // here.
        ActyJump.startGifProduct(REQUESTCODE_GETGIFT, mActivity, this, companyId, userCompanyActivity.ActivityId, null, userCompanyActivity.GiftNumber);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with data is used; cancelling the gift screen leaves the cart
        // unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUESTCODE_GETGIFT:
                    // The gift screen returns a whole cart model, which replaces the local one
                    // without a server reload or a count refresh.
                    userShopCart = (UserShopCart) data.getSerializableExtra("backintentkey_shopcart_model");
                    shoppingCartProAdapter.setShopCart(userShopCart.getCompanyShopCart());
                    refreshTotalView();
                    shoppingCartProAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
