/*
 * Builds explicit Intents for the app's screens and starts them, so callers pass plain values and
 * each static method writes them as extras under the key strings the target screen reads. Each
 * method creates its Intent with getIntent or the Intent constructor and fills in extras. It then
 * starts the Intent from a Context, or for a result from an Activity or Fragment, in which case
 * the answer returns to that caller's onActivityResult with the given request code. The class
 * holds no state. Some targets get their values nested in a Bundle under "bundle" and others get
 * top-level extras, and each receiver must read them the same way.
 */
package com.share.shareshop.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.share.shareshop.AppManager;
import com.share.shareshop.UrlConstant;
import com.share.shareshop.adh.model.BizDetailModel;
import com.share.shareshop.adh.model.CommonlyUsedAddressModel;
import com.share.shareshop.model.OrderDetailBean;
import com.share.shareshop.modelx.AddressEntity;
import com.share.shareshop.modelx.CartProduct;
import com.share.shareshop.modelx.ConfirmOrderEntity;
import com.share.shareshop.modelx.Product;
import com.share.shareshop.ui.ActyMain;
import com.share.shareshop.ui.activity.ActyFavorable;
import com.share.shareshop.ui.activity.ActySales;
import com.share.shareshop.ui.address.ActyAddAddress_;
import com.share.shareshop.ui.address.ActyAddressManager_;
import com.share.shareshop.ui.address.ActyAddressMapSelect;
import com.share.shareshop.ui.aiorder.ActyAiOrderGoodList_;
import com.share.shareshop.ui.aiorder.ActyAiOrderShopList_;
import com.share.shareshop.ui.aiorder.ActyAiOrder_;
import com.share.shareshop.ui.goods.ActyGoodsList;
import com.share.shareshop.ui.goods.ActyProAttribute;
import com.share.shareshop.ui.goods.ActyProductDetail;
import com.share.shareshop.ui.shop.ActyCompanyIntro_;
import com.share.shareshop.ui.shop.ActyDingTai;
import com.share.shareshop.ui.shop.ActyGoodsHandler_;
import com.share.shareshop.ui.shop.ActyShopDetail_;
import com.share.shareshop.ui.shop.ActyShopOrder;
import com.share.shareshop.ui.shoppingcart.ActyGifProduct;
import com.share.shareshop.ui.shoppingcart.ActyOderConfirm;
import com.share.shareshop.ui.user.ActyAddressSearch_;
import com.share.shareshop.ui.user.ActyLogin;
import com.share.shareshop.ui.user.ActyOrderDetail;
import com.share.shareshop.ui.user.ActyOrderSearch;
import com.share.shareshop.ui.user.ActyReceipt;
import com.share.shareshop.ui.user.ActyShopAddressManager;
import com.share.uitool.base.StringUtil;

import java.io.Serializable;
import java.util.List;

public class ActyJump {

    /**
     * 开启店铺动态界面
     *
     * @param context
     * @param id      店铺id
     */
    public static final void startDingTai(Context context, String id, String shopNotice) {
        // The id and notice travel inside a nested Bundle stored under "bundle", so the shop news
        // screen must unpack that Bundle rather than read top-level extras.
        Bundle bundle = new Bundle();
        bundle.putString(UrlConstant.KEY_SHOPDINGTAI_ID, id);
        bundle.putString(UrlConstant.KEY_SHOPDINGTAI_NOTICE, shopNotice);
        Intent intent = getIntent(context, ActyDingTai.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * 开启确认订单界面 :购物车
     *
     * @param context
     * @param cid
     * @param favorablePrice 优惠价格
     * @param practicalPrice 实收价格
     * @param dealPrice      成交价
     * @param confirmOrder   商品列表
     */
    public static final void startCartConfirmOrder(Context context, String cid, String favorablePrice, String practicalPrice, String dealPrice, List<ConfirmOrderEntity> confirmOrder) {
        Intent intent = new Intent(context, ActyOderConfirm.class);
        intent.putExtra("cid", cid);
        intent.putExtra("favorablePrice", favorablePrice);
        intent.putExtra("practicalPrice", practicalPrice);
        intent.putExtra("dealPrice", dealPrice);
        // The list is cast to Serializable so it can travel as an extra; the caller's list
        // instance must itself implement Serializable or the cast throws ClassCastException.
        intent.putExtra("goodsList", (Serializable) confirmOrder);
        // type 10 marks the cart flow; startTuanOrMiaoConfirmOrder opens the same confirm screen
        // with type 11 and one product under "tuanProduct" instead of "goodsList", so the screen
        // tells the two flows apart by this value.
        intent.putExtra("type", 10);
        context.startActivity(intent);
    }

    /**
     * 开启确认订单界面 ： 团购
     *
     * @param context
     * @param cid
     * @param favorablePrice 优惠价格
     * @param practicalPrice 实收价格
     * @param dealPrice      成交价
     * @param product        商品
     */
    public static final void startTuanOrMiaoConfirmOrder(Context context, String cid, String favorablePrice, String practicalPrice, String dealPrice, CartProduct product) {
        Intent intent = new Intent(context, ActyOderConfirm.class);
        intent.putExtra("cid", cid);
        intent.putExtra("favorablePrice", favorablePrice);
        intent.putExtra("practicalPrice", practicalPrice);
        intent.putExtra("dealPrice", dealPrice);
        intent.putExtra("tuanProduct", product);
        intent.putExtra("type", 11);
        context.startActivity(intent);
    }

    /**
     * 开启优惠界面
     *
     * @param context
     * @param ActivityID
     * @param CompanyID
     */
    public static void startFavorableActivity(Context context, String ActivityID, String CompanyID) {
        Intent intent = new Intent(context, ActyFavorable.class);
        // The title is fixed here, and type 1 is passed with the activity and company ids for the
        // favorable screen to read.
        intent.putExtra("titleName", "最新优惠");
        intent.putExtra("ActivityID", ActivityID);
        intent.putExtra("CompanyID", CompanyID);
        intent.putExtra("type", 1);
        context.startActivity(intent);
    }

    /**
     * 开启商品界面:本店推荐
     *
     * @param context
     */
    public static final void startGoodsRecommend(Context context, String CompanyId) {
        // Recommended and special lists share one screen; only the title and two flags differ:
        // recommend passes IsSpecial false and IsRecommend true, special passes the reverse.
        startGoodHandler(context, "本店推荐", CompanyId, false, true);

    }

    /**
     * 开启商品界面:本店特价
     *
     * @param context
     * @param CompanyId
     */
    public static final void startGoodsSpecial(Context context, String CompanyId) {
        startGoodHandler(context, "本店特价", CompanyId, true, false);
    }

    /**
     * 商品界面:本店推荐与：特价
     *
     * @param context
     * @param titleName
     * @param CompanyId
     * @param IsSpecial   是否是特价
     * @param IsRecommend 是否是推荐
     */
    private static final void startGoodHandler(Context context, String titleName, String CompanyId, boolean IsSpecial, boolean IsRecommend) {
        // Any exception while building or starting the Intent, such as ActivityNotFoundException,
        // is logged under the method name and swallowed, so the caller gets no sign that nothing
        // opened.
        try {
            Intent intent = getIntent(context, ActyGoodsHandler_.class);
            intent.putExtra("titleName", titleName);
            intent.putExtra("CompanyId", CompanyId);
            intent.putExtra("IsSpecial", IsSpecial);
            intent.putExtra("IsRecommend", IsRecommend);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("startGoodHandler", e.toString());
        }
    }

    /**
     * 开启确认单界面：确认订单
     *
     * @param context
     * @param bizDetailModel
     * @param pickType
     * @param isOpenAddrSelect
     */
    public static final void startShopOrder(Context context, BizDetailModel bizDetailModel, int pickType, boolean isOpenAddrSelect) {
        Intent intent = new Intent(context, ActyShopOrder.class);
        // All three values go in as top-level extras whose key strings the order screen must match
        // exactly.
        intent.putExtra("intentkey_store_detail", bizDetailModel);
        intent.putExtra("intentkey_int_picktype", pickType);
        intent.putExtra("intentkey_bool_search", isOpenAddrSelect);
        context.startActivity(intent);
    }

    /**
     * Opens the sales screen with a caller-given title plus shop and activity ids;
     * FLAG_ACTIVITY_NEW_TASK lets it start from a Context that is not an Activity, and failures
     * are logged rather than thrown. AdvUtil.getAdvContent builds the same extras for activity
     * ads.
     */
    public  static final void startSalesActivity(Context context , String titleName , String shopId ,String ActivityID){

        try{

            Intent intent = getIntent(context , ActySales.class);
            intent.putExtra("title_name", titleName);
            intent.putExtra("shopId", shopId);
            intent.putExtra("ActivityID", ActivityID);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }catch (Exception e){

            Log.e("startSalesActivity", e.toString());
        }
    }

    /**
     * 打开赠品选择界面
     *
     * @param CompanyID
     * @param ActivityID
     * @param SellTypeID
     */
    public static void startGifProduct(int request, Context context, Fragment fragment, String CompanyID,
                                       String ActivityID, String SellTypeID, int selectedCount) {
        // The Intent is built from context but started from fragment, so the result comes back to
        // the fragment's onActivityResult under request; selectedCount is passed through as an
        // int.
        Intent intent = getIntent(context, ActyGifProduct.class);
        intent.putExtra("CompanyID", CompanyID);
        intent.putExtra("ActivityID", ActivityID);
        intent.putExtra("SellTypeID", SellTypeID);
        intent.putExtra("selectedCount", selectedCount);
        fragment.startActivityForResult(intent, request);
    }

    /**
     * 开启商品属性界面
     *
     * @param context
     * @param product
     */
    public static void startProAttribute(Context context, Product product) {
        // Sends only the product; the three-argument overload below adds a default sell type id.
        Intent intent = getIntent(context,
                ActyProAttribute.class);
        intent.putExtra("intentkey_product", product);
        context.startActivity(intent);
    }

    /**
     * 开启商品属性界面
     *
     * @param context
     * @param product
     */
    public static void startProAttribute(Context context, Product product, int defaultSellTypeId) {
        // Adds defaultSellTypeId under its own key; the one-argument overload leaves that extra
        // absent, so the receiver must supply its own fallback when reading it.
        Intent intent = getIntent(context,
                ActyProAttribute.class);
        intent.putExtra("intentkey_product", product);
        intent.putExtra("INTENTKEY_INT_DEFAULTSELLTYPEID", defaultSellTypeId);
        context.startActivity(intent);
    }

    /**
     * 跳转商品详情界面
     *
     * @param context
     * @param id
     */
    public static void startProDetail(Context context, String id) {
        Intent intent = getIntent(context,
                ActyProductDetail.class);
        intent.putExtra("intentkey_string_detailid", id);
        context.startActivity(intent);
    }

    /**
     * Overload resolution picks this version whenever the argument's static type is Activity, so
     * such callers start the detail screen for a result with the fixed request code 1001 and must
     * check that code in onActivityResult; a plain Context gets the version above, with no result.
     */
    public static void startProDetail(Activity context, String id) {
        Intent intent = getIntent(context,
                ActyProductDetail.class);
        intent.putExtra("intentkey_string_detailid", id);
        context.startActivityForResult(intent, 1001);
    }

    /**
     * 跳转按店铺详情界面
     *
     * @param context
     * @param id
     */
    public static void startStoreDetail(Context context, String id) {
        Intent intent = getIntent(context,
                ActyShopDetail_.class);
        intent.putExtra("intentkey_string_storeid", id);
        // NEW_TASK lets callers holding only an application or service Context open the shop page;
        // AdvUtil uses the same "intentkey_string_storeid" key for shop ads.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转到公司详情
     *
     * @param context
     * @param id
     */
    public static void startCompanyDetail(Context context, String id) {
        Intent intent = getIntent(context,
                ActyCompanyIntro_.class);
        intent.putExtra("intentkey_string_companyid", id);
        context.startActivity(intent);
    }

    /**
     * 跳转到商品列表
     *
     * @param context
     * @param bundleIn
     */
    public static void startGoodsList(Context context, Bundle bundleIn) {
        Intent intent = getIntent(context,
                ActyGoodsList.class);
        // The caller's Bundle is nested whole under "bundle" and this method adds nothing to it;
        // the next three methods pass their Bundle the same way to their own screens.
        intent.putExtra("bundle", bundleIn);
        context.startActivity(intent);
    }

    /**
     * 跳转便民服务界面
     *
     * @param context
     */
    public static void startConvenienceServer(Context context, Bundle bundle) {
        Intent intent = getIntent(context, ActyAiOrder_.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转智能下单界面（查找附近的店）
     *
     * @param context
     */
    public static void startAiOrder(Context context, Bundle bundle) {
        Intent intent = getIntent(context, ActyAiOrderShopList_.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转智能下单商品列表
     *
     * @param context
     * @param bundle
     */
    public static void startAiOrderGood(Context context, Bundle bundle) {
        Intent intent = getIntent(context, ActyAiOrderGoodList_.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转主界面
     *
     * @param context
     * @param tag
     */
    public static void startIndexTabActivity(Context context, int tag) {
        // notFinishActivity is called with the main screen class before the Intent is started; tag
        // is passed through as an int, and NEW_TASK allows a non-Activity context.
        AppManager appManager = AppManager.getAppManager();
        appManager.notFinishActivity(ActyMain.class);
        Intent intent = getIntent(context, ActyMain.class);
        intent.putExtra("tag", tag);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转主界面
     *
     * @param context
     * @param tag
     */
    public static void logoutIndexTabActivity(Context context, int tag) {
        // Unlike startIndexTabActivity this adds "logout" true and sets no NEW_TASK flag, so the
        // context passed must be one that can start an activity without that flag, such as an
        // Activity.
        AppManager appManager = AppManager.getAppManager();
        appManager.notFinishActivity(ActyMain.class);
        Intent intent = getIntent(context, ActyMain.class);
        intent.putExtra("tag", tag);
        intent.putExtra("logout", true);
        context.startActivity(intent);
    }

    /**
     * 跳转登录界面
     *
     * @param context
     */
    public static void startLoginActivity(Activity context, int requestCode) {
        Intent intent = getIntent(context,
                ActyLogin.class);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转登录界面
     *
     * @param context
     */
    public static void startLoginActivity(Activity context) {
        // Delegates with request code 0, so the login result still reaches the caller's
        // onActivityResult under code 0.
        startLoginActivity(context, 0);
    }


    /**
     * 跳地址调整
     *
     * @param context
     * @param landMarkName
     * @param address
     * @param phone
     * @param lat
     * @param lon
     */
    public static void startAdjustError(Context context, String landMarkId, String landMarkName, String address, String phone, double lat, double lon) {
        Intent intent = getIntent(context, ActyShopAddressManager.class);
        intent.putExtra("address", address);
        intent.putExtra("name", landMarkName);
        intent.putExtra("phone", phone);
        // Coordinates are sent as strings through String.valueOf, so lat 30.25 becomes "30.25" and
        // the address screen must read them with getStringExtra and parse them back.
        intent.putExtra("lat", String.valueOf(lat));
        intent.putExtra("lon", String.valueOf(lon));
        intent.putExtra("id", landMarkId);
        // actionCode is how the shared ActyShopAddressManager screen tells this entry apart from
        // startInsertShopAddress, which sends 22.
        intent.putExtra("actionCode", 15);

        context.startActivity(intent);
    }

    /**
     * 跳转到添加本地地址界面
     */
    public static final void jumpLocalAddressSelectActivity(Activity mContext, AddressEntity addrEntity, final int requestCode) {
        // Converts the AddressEntity into the CommonlyUsedAddressModel that the map select screen
        // reads under "data", copying address, id, coordinates and name field by field.
        Intent intent = getIntent(mContext, ActyAddressMapSelect.class);
        if (addrEntity != null) {
            CommonlyUsedAddressModel localAddress = new CommonlyUsedAddressModel();
            localAddress.Address = addrEntity.getDetailAddr();
            localAddress.Id = addrEntity.getId();
            localAddress.Lat = addrEntity.getLat();
            localAddress.Lon = addrEntity.getLon();
            localAddress.Name = addrEntity.getName();
            // Type is a string on the entity but an int on the model; it is parsed only when
            // non-empty, so an empty type keeps the model's default, while a non-numeric value
            // makes parseInt throw NumberFormatException before the screen opens.
            if (!StringUtil.isNullOrEmpty(addrEntity.getType()))
                localAddress.Type = Integer.parseInt(addrEntity.getType());
            intent.putExtra("data", localAddress);
        }
        // With a null entity no "data" extra is added, and the map screen opens without a preset
        // address.
        mContext.startActivityForResult(intent, requestCode);
    }

    /**添加 位置，直接选择地图界面添加位置*/
    public static void startInsertShopAddress(Activity acty ,int requestCode) {
        Intent intent = getIntent(acty, ActyShopAddressManager.class);
        // Opens the shop address screen for a result with actionCode 22 and no address extras.
        intent.putExtra("actionCode", 22);
        acty.startActivityForResult(intent, requestCode);
    }

    public static void startReceiptActy(Context context , OrderDetailBean mOrderDetailBean ,String id){

        Intent intent = getIntent(context, ActyReceipt.class);
        // The order bean and the id go in as two separate extras, "bean" and "beanId".
        intent.putExtra("bean" , mOrderDetailBean);
        intent.putExtra("beanId" , id);
        context.startActivity(intent);

    }


    /**
     * 跳转到添加本地地址界面
     */
    public static final void jumpLocalAddressSelectActivity(Activity mContext, CommonlyUsedAddressModel addrEntity, final int requestCode) {
        Intent intent = getIntent(mContext, ActyAddressMapSelect.class);
        // Same target and key as the AddressEntity overload, but the model is passed as given,
        // without conversion.
        if (addrEntity != null) {
            intent.putExtra("data", addrEntity);
        }
        mContext.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转到常用地址管理
     */
    public static final void jumpAddAddressManager(Context mContext) {
        Intent intent = getIntent(mContext, ActyAddressManager_.class);
        // Started without a request code, so no result comes back to the caller.
        mContext.startActivity(intent);
    }

    /**
     * 跳转到添加常用地址界面
     */
    public static final void jumpAddAddressActy(Activity mContext, int type, CommonlyUsedAddressModel data, final int requestCode) {
        Intent intent = getIntent(mContext, ActyAddAddress_.class);
        intent.putExtra("type", type);
        if (data != null) {
            // "update" and "updateData" are set only when data is non-null; type is always sent.
            intent.putExtra("update", true);
            intent.putExtra("updateData", data);
        }
        mContext.startActivityForResult(intent, requestCode);
    }

    /**
     * Pairs a Context with the target class and adds no flags or extras; each caller adds its own.
     */
    private static final Intent getIntent(Context context, Class<?> acty) {
        return new Intent(context, acty);
    }

    /**
     * 跳转到地址搜索页面
     */
    public static final void getAddressSearchActivity(Activity mContext, int requestCode) {
        Intent intent = getIntent(mContext, ActyAddressSearch_.class);
        // No extras are sent; the chosen address returns through the caller's onActivityResult
        // under requestCode.
        mContext.startActivityForResult(intent, requestCode);
    }

    /*
     * 跳转订单详情
     * 
     * @param activity
     * @param id 列表传递过来的id
     */
    public static final void startOrderDetail(Activity activity, String id) {
        Intent mIntent = new Intent(activity, ActyOrderDetail.class);
        Bundle bundle = new Bundle();
        // putSerializable stores the id String in a Bundle and putExtras copies that Bundle's
        // entries onto the Intent, so "order_id" ends up as a top-level extra, unlike the nested
        // "bundle" used by startDingTai.
        bundle.putSerializable("order_id", id);
        mIntent.putExtras(bundle);
        activity.startActivity(mIntent);
    }

    /**
     * 跳转订单查询
     * 
     * @param activity
     * @param keyWord 关键字
     */

    public static final void startOrderSearch(Activity activity, String keyWord) {
        Intent mIntent = new Intent(activity, ActyOrderSearch.class);
        Bundle bundle = new Bundle();
        // The keyword reaches the search screen the same way, as a top-level "ordersearch_keyword"
        // extra.
        bundle.putSerializable("ordersearch_keyword", keyWord);
        mIntent.putExtras(bundle);
        activity.startActivity(mIntent);
    }

}
