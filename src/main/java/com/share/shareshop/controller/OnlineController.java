package com.share.shareshop.controller;

import com.android.support.http.HttpParams;
import com.share.shareshop.UrlConstant;
import com.share.uitool.base.Log;

/**
 * Static request builders: each fills HttpParams and posts through postAsync, and results go to
 * the given Refresh under taskId. Key spelling and casing differ between endpoints (UserId/UserID,
 * CompanyId/CompanyID, Id/ID). Each key is sent exactly as written.
 */
public class OnlineController extends BaseController {

	/**
	 * 上线收藏
	 * @param taskId
	 * @param mUserId
	 * @param mType
	 * @param mPageIndex
	 * @param mPageSize
	 * @param refresh
	 */
    public static void MyAttentionBIZHandler(int taskId, String mUserId, String mType, String mPageIndex, String mPageSize, Refresh refresh) {
        HttpParams params = new HttpParams();
        params.put("UserId", mUserId);
        params.put("type", mType);
        // Page index and size are sent as the caller's strings, unchanged.
        params.put("Page_Index", mPageIndex);
        params.put("Page_Size", mPageSize);
        // Only this method and RequestOnLineHandler hand params.getUrlParams() to XHttpCallBack.
        // The other methods use the two-argument constructor.
        postAsync(UrlConstant.MyAttentionBIZHandler, params, new XHttpCallBack(taskId, refresh, params.getUrlParams()));
    }
    
    /**
	 * 上传日志
	 * @param taskId
	 * @param mUserId
	 * @param ID
     * @param mClickType
     * @param mBtnType
     * @param mShowType
	 * @param result
	 */
    public static void RequestOnLineHandler(int taskId, String mUserId, String ID, String mClickType, String mBtnType, String mShowType, Refresh result) {
        HttpParams params = new HttpParams();
        params.put("UserId", mUserId);
        params.put("ID", ID);
        params.put("ClickType", mClickType);
        params.put("BtnType", mBtnType);
        params.put("ShowType", mShowType);
        postAsync(UrlConstant.RequestOnLineHandler, params, new XHttpCallBack(  taskId, result, params.getUrlParams()));
    }
    
    /**
	 * 申请上线
	 * @param taskId
	 * @param mUserId
	 * @param mCityId
	 * @param mComLat
     * @param mComLon
     * @param mCompanyAddress
     * @param mCompanyName
     * @param mCompanyPhone
	 * @param result
	 */
    public static void RequestCreateOnLineHandler(int taskId, String mUserId, String mCityId, String mComLat, String mComLon, String mCompanyAddress, String mCompanyName, String mCompanyPhone, Refresh result) {
        HttpParams params = new HttpParams();
        params.put("UserId", mUserId);
        params.put("CityId", mCityId);
        params.put("ComLat", mComLat);
        params.put("ComLon", mComLon);
        params.put("CompanyAddress", mCompanyAddress);
        params.put("CompanyName", mCompanyName);
        params.put("CompanyPhone", mCompanyPhone);
        // Unlike the two methods above, the URL params are not passed to the callback here.
        postAsync(UrlConstant.RequestCreateOnLineHandler, params, new XHttpCallBack(taskId, result));
    }
    
    /**
	 * 搜索店铺
	 * @param taskId
	 * @param mUserId
	 * @param mName
     * @param mPageIndex
     * @param mPageSize
	 * @param result
	 */
    public static void SearchOnLineHandler(int taskId, String mUserId, String mName, String mPageIndex, String mPageSize, Refresh result) {
    	HttpParams params = new HttpParams();
        params.put("UserId", mUserId);
        params.put("name", mName);
        params.put("Page_Index", mPageIndex);
        params.put("Page_Size", mPageSize);
        postAsync(UrlConstant.SearchOnLineHandler, params, new XHttpCallBack(taskId, result));
    }
    
    /**
	 * 修改店铺信息
	 * @param taskId
	 * @param mCompanyID
	 * @param mUphone
     * @param mAddress
     * @param mName
     * @param mPhone
     * @param mComPLon
     * @param mCompLat
	 * @param result
	 */
    public static void CompanyInfoModfyHandler(int taskId, String mCompanyID, String mUphone, String mAddress, String mName, String mPhone, String mComPLon, String mCompLat, Refresh result) {
    	HttpParams params = new HttpParams();
        params.put("CompanyID", mCompanyID);
        params.put("Uphone", mUphone);
        params.put("Address", mAddress);
        params.put("Name", mName);
        params.put("Phone", mPhone);
        // The longitude key here is ComPLon, not the ComLon used by RequestCreateOnLineHandler.
        params.put("ComPLon", mComPLon);
        params.put("CompLat", mCompLat);
        postAsync(UrlConstant.CompanyInfoModfyHandler, params, new XHttpCallBack(taskId, result));
    }
    
    /**
	 * 产品详情
	 * @param taskId
	 * @param refresh
     * @param id
     * @param userId
	 */
    public static void requestProDetail(int taskId, Refresh refresh, String id, String userId){
    	HttpParams params = new HttpParams();
    	// Lowercase-d "Id" for this endpoint.
    	params.put("Id", id);
    	params.put("UserId", userId);
    	
    	postAsync(UrlConstant.URL_PRODUCTDETAIL, params, new XHttpCallBack(taskId, refresh));
    }
    
    /**
	 * 产品详情-团购
	 * @param taskId
	 * @param refresh
     * @param userId
     * @param groupId
	 */
    public static void requestProDetailGroupBuy(int taskId, Refresh refresh, String userId, String groupId){
    	HttpParams params = new HttpParams();
    	params.put("UserId", userId);
    	// Group-buy and seckill details share the key TuanOrMiaoID; only the URL tells the two
    	// requests apart.
    	params.put("TuanOrMiaoID", groupId);
    	
    	postAsync(UrlConstant.URL_PRODUCTDETAILGROUPBUY, params, new XHttpCallBack(taskId, refresh));
    }
    
    /**
	 * 产品详情-秒杀
	 * @param taskId
	 * @param refresh
     * @param userId
     * @param secId
	 */
    public static void requestProDetailSecKill(int taskId, Refresh refresh, String userId, String secId){
    	HttpParams params = new HttpParams();
    	params.put("UserId", userId);
    	params.put("TuanOrMiaoID", secId);
    	
    	postAsync(UrlConstant.URL_PRODUCTDETAILSECKILL, params, new XHttpCallBack(taskId, refresh));
    }
    
    /**
	 * 加入购物车
	 * @param taskId
	 * @param refresh
     * @param userId
     * @param storeId
	 * @param proId
	 * @param sellTypeId
	 * @param buySum
	 * @param attr
	 */
    public static void requestAddCar(int taskId, Refresh refresh, String userId, String storeId, String proId, int sellTypeId, int buySum, String attr){
    	// sellTypeId and buySum are put as ints; attr goes as ProductProperty.
    	HttpParams params = new HttpParams();
    	params.put("UserID", userId);
    	params.put("CompanyID", storeId);
    	params.put("ProID", proId);
    	params.put("SellTypeID", sellTypeId);
    	params.put("SellNumber", buySum);
    	params.put("ProductProperty", attr);
    	
    	// This log line prints every parameter, including UserID.
    	Log.d(UrlConstant.URL_ADDCAR + "?" + params.toString());
    	postAsync(UrlConstant.URL_ADDCAR, params, new XHttpCallBack(taskId, refresh));
    }
    
    /**
	 * 获取购物车数据（包含商家列表）
	 * @param taskId
	 * @param refresh
     * @param userId
	 */
    public static void requestListCartStore(int taskId, Refresh refresh, String userId){
    	HttpParams params = new HttpParams();
    	params.put("UserID", userId);
    	
    	postAsync(UrlConstant.URL_LISTCARTSTORE, params, new XHttpCallBack(taskId, refresh));
    }
    
    /**
	 * 商家购物车
	 * @param taskId
	 * @param refresh
     * @param userId
     * @param storeId
	 */
    public static void requestShopCart(int taskId, Refresh refresh, String userId, String storeId){
    	HttpParams params = new HttpParams();
    	params.put("UserID", userId);
    	params.put("CompanyID", storeId);
    	
    	postAsync(UrlConstant.URL_SHOPCART, params, new XHttpCallBack(taskId, refresh));
    }
    
    /**
	 * 更改购物车类型选中状态
	 * @param taskId
	 * @param refresh
     * @param userId
     * @param storeId
     * @param sellTypeId
     * @param isCheck
	 */
    public static void requestChangeCartTypeChecked(int taskId, Refresh refresh, String userId, String storeId, int sellTypeId, boolean isCheck){
    	HttpParams params = new HttpParams();
    	params.put("UserID", userId);
    	params.put("CompanyID", storeId);
    	params.put("SellTypeID", sellTypeId);
    	// isChecked is sent as a boolean, here applying to one sell type within one store.
    	params.put("isChecked", isCheck);
    	
    	postAsync(UrlConstant.URL_CHECKCARTSELLTYPE, params, new XHttpCallBack(taskId, refresh));
    }
    
    /**
	 * 更改购物车商品选中状态
	 * @param taskId
	 * @param refresh
     * @param isCheck
     * @param proPrimaryKey
	 */
    public static void requestChangeCartProChecked(int taskId, Refresh refresh, boolean isCheck, String proPrimaryKey){
    	// The item is identified by ProPrimaryKey alone; no user or store ID is sent.
    	HttpParams params = new HttpParams();
    	params.put("isChecked", isCheck);
    	params.put("ProPrimaryKey", proPrimaryKey);
    	
    	postAsync(UrlConstant.URL_CHECKCARTPRODUCT, params, new XHttpCallBack(taskId, refresh));
    }
    
    /**
	 * 更改购物车商店选中状态
	 * @param taskId
	 * @param refresh
     * @param isCheck
     * @param userId
     * @param storeId
	 */
    public static void requestChangeCartStoreChecked(int taskId, Refresh refresh, boolean isCheck, String userId, String storeId){
    	// Toggles the selection for a whole store, identified by UserID plus CompanyID.
    	HttpParams params = new HttpParams();
    	params.put("isChecked", isCheck);
    	params.put("UserID", userId);
    	params.put("CompanyID", storeId);
    	
    	postAsync(UrlConstant.URL_CHECKCARTSTORE, params, new XHttpCallBack(taskId, refresh));
    }
    
    /**
	 * 删除购物车商品
	 * @param taskId
	 * @param refresh
     * @param proPrimaryKey
	 */
    public static void requestDeleteCartPro(int taskId, Refresh refresh, String proPrimaryKey){
    	// Deletion, like the quantity and transfer calls below, is keyed only by ProPrimaryKey.
    	HttpParams params = new HttpParams();
    	params.put("ProPrimaryKey", proPrimaryKey);
    	
    	postAsync(UrlConstant.URL_DELETECARTPRODUCT, params, new XHttpCallBack(taskId, refresh));
    }
    
    /**
	 * 更新购物车中商品数量
	 * @param taskId
	 * @param refresh
     * @param proPrimaryKey
     * @param proSum
	 */
    public static void requestUpdateCartProSum(int taskId, Refresh refresh, String proPrimaryKey, int proSum){
    	HttpParams params = new HttpParams();
    	params.put("ProPrimaryKey", proPrimaryKey);
    	// Reuses the SellNumber key from requestAddCar, here carrying proSum.
    	params.put("SellNumber", proSum);
    	
    	Log.d(UrlConstant.URL_UPDATECARTPROSUM + "?" + params.toString());
    	postAsync(UrlConstant.URL_UPDATECARTPROSUM, params, new XHttpCallBack(taskId, refresh));
    }
    
    /**
	 * 转移购物车中商品到另一销售方式
	 * @param taskId
	 * @param refresh
     * @param proPrimaryKey
     * @param targetSellTypeID
	 */
    public static void requestTransCartPro(int taskId, Refresh refresh, String proPrimaryKey, int targetSellTypeID){
    	HttpParams params = new HttpParams();
    	params.put("ProPrimaryKey", proPrimaryKey);
    	// Moves a single cart item. requestTransCartSellType merges a whole sell type instead.
    	params.put("TargetSellTypeID", targetSellTypeID);
    	
    	postAsync(UrlConstant.URL_TRANSCARTPRO, params, new XHttpCallBack(taskId, refresh));
    }
    
    /**
	 * 合并某个店铺下的两个销售方式
	 * @param taskId
	 * @param refresh
     * @param uerId
     * @param storeId
     * @param currentSellTypeID
     * @param targetSellTypeID
	 */
    public static void requestTransCartSellType(int taskId, Refresh refresh, String uerId, String storeId, int currentSellTypeID, int targetSellTypeID){
    	HttpParams params = new HttpParams();
    	params.put("UserID", uerId);
    	params.put("CompanyID", storeId);
    	// Both sell type IDs are for the same store; CurrentSellTypeID is the source and
    	// TargetSellTypeID the destination.
    	params.put("CurrentSellTypeID", currentSellTypeID);
    	params.put("TargetSellTypeID", targetSellTypeID);
    	
    	postAsync(UrlConstant.URL_TRANSCARTSELLTYPE, params, new XHttpCallBack(taskId, refresh));
    }
    
    /**
	 * 分享成功，分享统计
	 * @param taskId
	 * @param refresh
     * @param userId
     * @param storeId
     * @param shareContent
     * @param shareType
     * @param relationId
     * @param mobileCode
	 */
    public static void requestShareSuccess(int taskId, Refresh refresh, String userId, String storeId, String shareContent , int shareType, String relationId, String mobileCode){
    	HttpParams params = new HttpParams();
    	params.put("UserId", userId);
    	params.put("CompanyId", storeId);
    	params.put("Info", shareContent);
    	params.put("MobileCode", mobileCode);
    	params.put("OperaType", shareType);
    	params.put("RelatedBusinesses", relationId);
    	// SharePlatform is always 2 from this method. shareType is sent as OperaType and
    	// relationId as RelatedBusinesses.
    	params.put("SharePlatform", 2);
    	
    	Log.d(UrlConstant.URL_SHARESUCCESS + "?" + params.toString());
    	postAsync(UrlConstant.URL_SHARESUCCESS, params, new XHttpCallBack(taskId, refresh));
    }
    
    /**
	 * 获得用户活动信息和赠品信息
	 * @param taskId
	 * @param refresh
     * @param CompanyID
     * @param UserID
     * @param SellTypeID
     * @param ActivityID
	 */
    public static void GetUserActiveGift(int taskId, Refresh refresh, String CompanyID, String UserID, String SellTypeID, String ActivityID){
    	// IDs here are Strings, whereas the cart methods take sell type IDs as ints.
    	HttpParams params = new HttpParams();
    	params.put("UserID", UserID);
    	params.put("CompanyID", CompanyID);
    	params.put("SellTypeID", SellTypeID);
    	params.put("ActivityID", ActivityID);
    	
    	Log.d(UrlConstant.URL_GETUSERACTIVEGIFT + "?" + params.toString());
    	postAsync(UrlConstant.URL_GETUSERACTIVEGIFT, params, new XHttpCallBack(taskId, refresh));
    }
    
    /**
	 * 用户领取赠品
	 * @param taskId
	 * @param refresh
     * @param CompanyID
     * @param UserID
     * @param ActivityID
     * @param SellTypeID
     * @param GiftList
	 */
    public static void ConfirmGift(int taskId, Refresh refresh, String CompanyID, String UserID, String ActivityID, String SellTypeID, String GiftList){
    	// The argument order differs from GetUserActiveGift: ActivityID comes before SellTypeID
    	// here, so check call sites when editing either.
    	HttpParams params = new HttpParams();
    	params.put("UserID", UserID);
    	params.put("CompanyID", CompanyID);
    	params.put("ActivityID", ActivityID);
    	params.put("SellTypeID", SellTypeID);
    	// GiftList is sent as one preformatted string.
    	params.put("GiftList", GiftList);
    	
    	Log.d(UrlConstant.URL_CONFIRMGIFT + "?" + params.toString());
    	postAsync(UrlConstant.URL_CONFIRMGIFT, params, new XHttpCallBack(taskId, refresh));
    }
}
