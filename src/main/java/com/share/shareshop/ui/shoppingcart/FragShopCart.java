/*
 * Shows the user's shopping cart as one tab per store and hands the selected store's checkout to
 * the order-confirmation screen. The store list is requested through OnlineController when the
 * view is created, on every onFragmentResume, on error-view retry and from refreshView; onRefresh
 * then rebuilds one FragCart page per store. listStores and listFragContents are parallel lists
 * read at the same index, and selectPagePosition points into both. Pages are driven through
 * CartContentManager and report back through refreshTotalView and removeTabStore. orderCart
 * collects the chosen products per sell type, checks each sell type's minimum amount, and then
 * calls toOrder directly or after a prompt dialog.
 */
package com.share.shareshop.ui.shoppingcart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotor.tools.util.ToastUtils;
import com.alibaba.fastjson.JSON;
import com.share.shareshop.R;
import com.share.shareshop.ShareCookie;
import com.share.shareshop.adpterx.FragPagerCartContentAdapter;
import com.share.shareshop.controller.OnlineController;
import com.share.shareshop.dialog.DialogDeliveryPrompt;
import com.share.shareshop.e.EnumSellType;
import com.share.shareshop.model.ResponseJson;
import com.share.shareshop.modelx.ActiveAmount;
import com.share.shareshop.modelx.CartActive;
import com.share.shareshop.modelx.CartProduct;
import com.share.shareshop.modelx.CartSellType;
import com.share.shareshop.modelx.ConfirmOrderEntity;
import com.share.shareshop.modelx.ShopCart;
import com.share.shareshop.modelx.StoreSimple;
import com.share.shareshop.ui.base.BaseFragment;
import com.share.shareshop.util.ActyJump;
import com.share.uitool.view.viewpagerindicator.TabPageIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车子页面，各个商家的购物车
 */

public class FragShopCart extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Request code checked in onActivityResult; an OK result with this code carries a store id
     * extra, and only that store's page is refreshed.
     */
    static final int REQUESTCODE_GETGIFT = 193;

    /**
     * Task id passed to every requestListCartStore call; onPrepare, onRefresh and onFailed switch
     * on it to route the callback.
     */
    private static final int TASKID_LISTCARTSTORE = 201;// 取商家购物车信息

    private View contentView;
    private ViewPager viewPagerContent;// 显示商家的购物车
    private TabPageIndicator pageIndicator;// 显示商家名的指示器
    private TextView txtTotalPrice;// 当前商家购物车内总价格
    private TextView txtPreferentialPrice;// 当前商家购物车可优惠价格
    private TextView txtTitle;
    private TextView txtEdit;
    private ImageView imgEdit;
    private LinearLayout llEdit;
    private ImageView imgCheckAll;
    private LinearLayout llOrder;// 结算

    private FragPagerCartContentAdapter pagerCartContentAdapter;// 显示商家的购物车内容适配器
    /**
     * Index i holds the page for listStores.get(i); every element is cast to CartContentManager,
     * so any page added here must implement it or the cast throws ClassCastException.
     */
    private List<Fragment> listFragContents;

    // 对各个商家tab对应的页面，需要进行的操作接口
    interface CartContentManager {
        // 通知新增礼品，重新获取信息
        void refreshContent();

        // 通知全选或者是全不选
        void changeCartStoreCheck();

        // 是否处于编辑状态
        boolean contentIsEditable();

        // 修改编辑状态
        boolean changeEditable();

        // 更新父Fragment中的view显示（商家的）
        void refreshParentTotalView();

        // 获取到Content的购物车
        ShopCart getContentShopCart();

    }

    private List<StoreSimple> listStores;
    /**
     * Index of the current tab into both lists; only onPageSelected changes it, so after the lists
     * shrink it can point past their end, which getSelectedStore and onPageSelected check for.
     */
    private int selectPagePosition;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null root means the layout's root layout params are not applied, which is what the
        // SuppressLint covers.
        View v = inflater.inflate(R.layout.frag_shopcart, null);

        contentView = v;

        // Order matters: initView attaches the adapter created in initData, and initListener uses
        // views that initView looked up.
        initData();
        initView(v);
        initListener();

        // 请求数据
        OnlineController.requestListCartStore(TASKID_LISTCARTSTORE, this, ShareCookie.getUserBean().getUserId());

        return v;
    }

    private void initData() {
        listStores = new ArrayList<StoreSimple>();
        listFragContents = new ArrayList<Fragment>();

        // The adapter gets the two list objects; later code only clears, adds and removes on these
        // same objects and never reassigns them, then calls notifyDataSetChanged.
        pagerCartContentAdapter = new FragPagerCartContentAdapter(getChildFragmentManager(), listStores,
                listFragContents);
    }

    private void initView(View v) {
        viewPagerContent = (ViewPager) v.findViewById(R.id.frashopcart_pager);
        pageIndicator = (TabPageIndicator) v.findViewById(R.id.frashopcart_indicator);
        txtTotalPrice = (TextView) v.findViewById(R.id.frashopcart_txt_totalprice);
        txtPreferentialPrice = (TextView) v.findViewById(R.id.frashopcart_txt_preferential);
        txtTitle = (TextView) v.findViewById(R.id.frashopcart_txt_title);
        txtEdit = (TextView) v.findViewById(R.id.frashopcart_txt_edit);
        imgEdit = (ImageView) v.findViewById(R.id.frashopcart_img_edit);
        llEdit = (LinearLayout) v.findViewById(R.id.frashopcart_ll_edit);
        imgCheckAll = (ImageView) v.findViewById(R.id.frashopcart_img_checkall);
        llOrder = (LinearLayout) v.findViewById(R.id.frashopcart_ll_pay);

        txtTitle.setText("购物车");

        // The adapter is set on the pager before the indicator is bound to that pager.
        viewPagerContent.setAdapter(pagerCartContentAdapter);
        pageIndicator.setViewPager(viewPagerContent);
    }

    private void initListener() {
        pageIndicator.setOnPageChangeListener(this);

        llEdit.setOnClickListener(this);
        imgCheckAll.setOnClickListener(this);
        llOrder.setOnClickListener(this);
    }

    @Override
    public void onFragmentResume() {
        // Reloads the whole store list each time the fragment resumes, rebuilding every page.
        OnlineController.requestListCartStore(TASKID_LISTCARTSTORE, this, ShareCookie.getUserBean().getUserId());
    }

    @Override
    protected void onErrorViewClickd() {
        super.onErrorViewClickd();

        OnlineController.requestListCartStore(TASKID_LISTCARTSTORE, this, ShareCookie.getUserBean().getUserId());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
            case REQUESTCODE_GETGIFT:
                String storeId = data.getStringExtra("backintentkey_string_storeid");
                // A store id that matches no tab yields null, and nothing is refreshed.
                CartContentManager cartContentManager = findContentByStoreId(storeId);
                if (cartContentManager != null) {
                    cartContentManager.refreshContent();
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.frashopcart_ll_edit) {
            MobclickAgent.onEvent(mActivity, "click_shoppingcar_edit");// 点击编辑按钮

            // With no store pages there is nothing to toggle; changeEditable returns the page's
            // new state, which then switches the title bar and the checkout bar.
            if (listFragContents == null || listFragContents.isEmpty()) {
                return;
            }

            CartContentManager contentSelected = (CartContentManager) listFragContents.get(selectPagePosition);
            changeTielEditShow(contentSelected.changeEditable());
        } else if (i == R.id.frashopcart_ll_pay) {
            MobclickAgent.onEvent(mActivity, "click_shoppingcar_account");// 点击结算
            orderCart();
        } else if (i == R.id.frashopcart_img_checkall) {
            CartContentManager contentCurrent = (CartContentManager) listFragContents.get(selectPagePosition);
            contentCurrent.changeCartStoreCheck();

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // When leaving a tab that is in edit mode, that tab leaves edit mode, so the edit label
        // and hidden checkout bar never carry over to another store; the size check skips a stale
        // index.
        if (selectPagePosition < listFragContents.size()) {
            CartContentManager contentOld = (CartContentManager) listFragContents.get(selectPagePosition);
            if (contentOld.contentIsEditable()) {
                changeTielEditShow(contentOld.changeEditable());
            }
        }

        selectPagePosition = position;
        // The newly shown page pushes its own totals and check-all state back through
        // refreshTotalView.
        CartContentManager contentNew = (CartContentManager) listFragContents.get(selectPagePosition);
        contentNew.refreshParentTotalView();
    }

    @Override
    public void onPrepare(int taskId) {
        switch (taskId) {
        case TASKID_LISTCARTSTORE:
            // Clears any earlier error view before showing the loading view, for example when
            // retrying from the error view.
            hideErrorView(contentView);
            initLoadingView(contentView, "加载数据...");

            break;
        default:
            break;
        }
    }

    @Override
    public void onRefresh(int taskId, Object... params) {
        hideLoadingView(contentView);

        // The first callback parameter is expected to be the ResponseJson whose data is a JSON
        // array of StoreSimple.
        ResponseJson responseJson = (ResponseJson) params[0];

        switch (taskId) {
        case TASKID_LISTCARTSTORE:
            listStores.clear();
            listStores.addAll(JSON.parseArray(responseJson.getData(), StoreSimple.class));

            // Pages are rebuilt from scratch: each store gets a new FragCart with its StoreSimple
            // under "bundlekey_storesimple", and the earlier page objects are dropped.
            listFragContents.clear();
            Fragment fragItem;
            Bundle b;
            for (int i = 0; i < listStores.size(); i++) {
                fragItem = new FragCart();
                b = new Bundle();
                b.putSerializable("bundlekey_storesimple", listStores.get(i));
                fragItem.setArguments(b);

                listFragContents.add(fragItem);
            }
            pagerCartContentAdapter.notifyDataSetChanged();
            pageIndicator.notifyDataSetChanged();

            // After every successful load the first tab is selected when at least one store
            // exists.
            if (listStores != null && listStores.size() > 0) {
                viewPagerContent.setCurrentItem(0);
            }

            checkShow();
            break;
        default:
            break;
        }

    }

    @Override
    public void onFailed(int taskId, int errorCode, String errorMsg) {
        // The network error view is shown for any failed task; the toast is shown only for the
        // store-list task.
        initErrorViewWithWrongNetwork(contentView);
        switch (taskId) { 
        case TASKID_LISTCARTSTORE:
            ToastUtils.show(getActivity(), "获取购物车商家信息出错", 2);
            break;
        default:
            break;
        }
    }

    /**
     * 显示修改底部修改内容的按钮
     */
    private void changeTielEditShow(boolean newEditable) {
        // Edit mode shows "完成" and hides both the edit icon and the checkout bar; leaving it
        // restores both and shows "编辑".
        if (newEditable) {
            imgEdit.setVisibility(View.GONE);
            txtEdit.setText("完成");

            llOrder.setVisibility(View.GONE);
        } else {
            imgEdit.setVisibility(View.VISIBLE);
            txtEdit.setText("编辑");

            llOrder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Linear search on companyID; the index found in listStores is used to read listFragContents,
     * which relies on the two lists staying parallel. Returns null when there is no match.
     */
    private CartContentManager findContentByStoreId(String storeId) {
        CartContentManager ret = null;
        for (int i = 0; i < listStores.size(); i++) {
            if (listStores.get(i).getCompanyID().equals(storeId)) {
                ret = (CartContentManager) listFragContents.get(i);
                break;
            }
        }

        return ret;
    }

    /**
     * 刷新View
     */
    public void refreshView() {
        // Does nothing when the fragment is not attached; otherwise leaves edit mode on the title
        // bar and reloads every store.
        if (isAdded()) {
            changeTielEditShow(false);
            OnlineController.requestListCartStore(TASKID_LISTCARTSTORE, this, ShareCookie.getUserBean().getUserId());
        }
    }

    /**
     * 刷新指定商家的View
     */
    public void refreshContentByStoreId(String storeId) {
        // An unknown store id, such as a store not yet shown as a tab, falls back to a full
        // reload.
        if (isAdded()) {
            CartContentManager cartContentManager = findContentByStoreId(storeId);
            if (cartContentManager != null) {
                cartContentManager.refreshContent();
            } else {
                refreshView();
            }
        }
    }

    /**
     * 刷新购物车全局的显示
     * 
     * @param totalPrice
     *            总价
     * @param preferentialPrice
     *            可优惠价格
     * @param isCheckAll
     *            是否已经全选
     */
    void refreshTotalView(double totalPrice, double preferentialPrice, boolean isCheckAll) {
        // Prices are shown with two decimals, e.g. 12.5 becomes "￥12.50".
        txtTotalPrice.setText("￥" + String.format("%.2f", totalPrice));
        txtPreferentialPrice.setText("￥" + String.format("%.2f", preferentialPrice));

        if (isCheckAll) {
            imgCheckAll.setImageResource(R.drawable.view_shopcart_check_yes);
        } else {
            imgCheckAll.setImageResource(R.drawable.view_shopcart_check_no);
        }
    }

    /**
     * 在tab页面中删除一个指定商家的购物车
     * 
     * @param storeId
     *            指定商家的
     */
    void removeTabStore(String storeId) {
        // Removes only the first store with this id, at the same index in both lists so they stay
        // parallel. Then it selects tab 0, leaves edit mode, updates the edit, check-all and
        // checkout controls, and shows totals from the page at selectPagePosition, or zeros when
        // no store is left.
        for (int i = 0; i < listStores.size(); i++) {
            if (listStores.get(i).getCompanyID().equals(storeId)) {
                listStores.remove(i);
                listFragContents.remove(i);

                pagerCartContentAdapter.notifyDataSetChanged();
                pageIndicator.notifyDataSetChanged();

                if (listStores != null && listStores.size() > 0) {
                    viewPagerContent.setCurrentItem(0);
                }

                changeTielEditShow(false);
                checkShow();

                if (listStores.size() > 0) {
                    CartContentManager cartContentManager = (CartContentManager) listFragContents.get(selectPagePosition);
                    cartContentManager.refreshParentTotalView();
                } else {
                    refreshTotalView(0, 0, false);
                }

                break;
            }
        }
    }

    /**
     * 获取当前选中的商家信息
     */
    public StoreSimple getSelectedStore() {
        // Returns null when the index is past the end, e.g. an empty list with position 0.
        if (listStores.size() <= selectPagePosition) {
            return null;
        }
        return listStores.get(selectPagePosition);
    }

    /**
     * 处理修改按钮、全选按钮、结算按钮的显示
     */
    private void checkShow() {
        // With no stores, the check-all and edit controls are hidden; the checkout bar stays
        // visible but stops taking clicks.
        if (listStores == null || listStores.size() == 0) {
            imgCheckAll.setVisibility(View.GONE);
            llEdit.setVisibility(View.GONE);

            llOrder.setClickable(false);
        } else {
            imgCheckAll.setVisibility(View.VISIBLE);
            llEdit.setVisibility(View.VISIBLE);

            llOrder.setClickable(true);
        }
    }

    /**
     * Passes the current store's companyID and three two-decimal strings: preferential total,
     * total, and total minus preferential, e.g. total 100 and preferential 15 give "15.00",
     * "100.00" and "85.00".
     */
    private void toOrder(ShopCart shopCart, List<ConfirmOrderEntity> listEntities) {
        ActyJump.startCartConfirmOrder(
                getActivity(),
                listStores.get(selectPagePosition).getCompanyID(),
                String.format("%.2f",
                        shopCart.getShopCarPreferentialTotalAmount()), String.format(
                        "%.2f", shopCart.getShopCarTotalAmount()),
                String.format("%.2f", shopCart.getShopCarTotalAmount()
                        - shopCart.getShopCarPreferentialTotalAmount()), listEntities);
    }

    /**
     * 结算购物车中的商品
     */
    private void orderCart() {
        // Works on the ShopCart held by the page of the current tab.
        final ShopCart shopCart = ((CartContentManager) listFragContents.get(selectPagePosition)).getContentShopCart();
        final List<ConfirmOrderEntity> listEntities = new ArrayList<ConfirmOrderEntity>();
        boolean meetOutPrice, meetDeliveryPrice;
        // Both flags start true; a takeaway or home-delivery sell type whose total amount is below
        // its shipping amount clears the matching flag, e.g. a takeaway total of 18 against 20
        // clears meetOutPrice. The check is made for every sell type of that kind, whether or not
        // it has selected products.
        meetOutPrice = meetDeliveryPrice = true;

        for (int i = 0; i < shopCart.getCompanySellTypesShopCar().size(); i++) {
            CartSellType sellType = shopCart.getCompanySellTypesShopCar().get(i);
            ConfirmOrderEntity entity = new ConfirmOrderEntity();
            entity.setSellTypeId(sellType.getCompanySellNumber());

            if (sellType.getCompanySellNumber() == EnumSellType.订外卖.getId()) {
                if (sellType.getTotalAmount() < sellType.getShippingAmount()) {
                    meetOutPrice = false;
                }
            }

            if (sellType.getCompanySellNumber() == EnumSellType.送货上门.getId()) {
                if (sellType.getTotalAmount() < sellType.getShippingAmount()) {
                    meetDeliveryPrice = false;
                }
            }

            CartProduct product;
            CartActive active;
            for (int j = 0; j < sellType.getCompanyActivityShopCar().size(); j++) {
                active = sellType.getCompanyActivityShopCar().get(j);
                for (int k = 0; k < active.getCompanyGoodsShopCar().size(); k++) {
                    product = active.getCompanyGoodsShopCar().get(k);
                    // Gifts are included even when not selected. Each included product is tagged
                    // with its sell type. For an activity id other than "0", the activity's type
                    // and id are copied; for "0", gifts get type 6, other products get type 0, and
                    // no activity id is set.
                    if (product.isSelect() || product.isGift()) {
                        product.setSellTypeId(sellType.getCompanySellNumber());
                        if (!active.getCompanyActivityID().equals("0")) {
                            product.setActivityType(active.getActivityType());
                            product.setActivityId(active.getCompanyActivityID());
                        } else {
                            if (product.isGift()) {
                                // 赠品的活动类型
                                product.setActivityType(6);
                            } else {
                                product.setActivityType(0);
                            }
                        }

                        entity.getCartProducts().add(product);
                    }
                }

                // 处理参与活动本次购买的钱的统计数据
                if (active.isIsSatisfy()) {
                    entity.getListActiveAmounts().add(
                            new ActiveAmount("", "", active.getCompanyActivityID(), active.getTotal(), active
                                    .getPreferentialPrice(), active.getTotal() - active.getPreferentialPrice()));
                }
            }
            entity.setCountPrice(sellType.getTotalAmount());
            entity.setFavorablePrice(sellType.getPreferentialPrice());

            // Sell types with no included product produce no entity, so listEntities holds only
            // entities that have products.
            if (entity.getCartProducts().size() > 0) {
                listEntities.add(entity);
            }
        }

        // isNull ends true exactly when no entity was added, because every added entity already
        // has at least one product.
        boolean isNull = true;
        for (int i = 0; i < listEntities.size(); i++) {
            if (listEntities.get(i).getCartProducts().size() > 0) {
                isNull = false;
                break;
            }
        }

        Dialog dialogPrompt;

        if (isNull) {
            // 未选中商品
            ToastUtils.show(getActivity(), "请至少选中一件商品", 3);
        } else {
            // With both minimums met, the order opens directly; otherwise the dialog gets flags
            // for the minimums that were missed, and confirming there goes on with the same
            // shopCart and entities.
            if (meetDeliveryPrice && meetOutPrice) {
                toOrder(shopCart, listEntities);
            } else {
                dialogPrompt = new DialogDeliveryPrompt(getActivity(), !meetOutPrice, !meetDeliveryPrice,
                        new DialogDeliveryPrompt.GoOrderListener() {

                            @Override
                            public void onGoOrder() {
                                // 未达到起送价，用户确认后继续下单
                                toOrder(shopCart, listEntities);
                            }
                        });

                dialogPrompt.show();
            }
        }
    }

    /**
     * Page tracking: onPageStart here is paired with onPageEnd in onPause under the same page
     * name.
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
}
