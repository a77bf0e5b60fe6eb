/*
 * Central table of constants for the shop client: a base server address, an image host, local
 * cache and storage paths, int request codes, endpoint URLs built by appending fixed paths to the
 * server address, and string keys for bundles and stored settings. Almost everything is a static
 * field fixed when the class loads, so callers read the values directly and never need an
 * instance. Three static methods expose the two hosts and build a URL from a host string kept in
 * the app's resources. That last path reads the application context, so it only works once
 * ApplicationUtil can supply one.
 */
package com.share.shareshop;

import android.os.Environment;

import com.share.shareshop.util.ApplicationUtil;

public class UrlConstant {

	public static final String ENTERPRISE_ID = "1";
	/**
	 * Base for every endpoint URL in this class. The final fields built from it are constant
	 * expressions, so other classes get them inlined and see a changed value only after they are
	 * recompiled.
	 */
	public static final String SERVER_IP = "https://interface.shopapp.example";
	/**
	 * Private, so other classes reach the image host only through getImgBaseUri.
	 */
	private static final String SERVER_IP_PIC = "https://img.shopapp.example";
	/**
	 * Relative path with a leading and trailing slash, so a file name can be appended directly. It
	 * is not joined to any storage root here.
	 */
	public static final String SHARE_CACHE_FILE = "/NanNing/cache/images/";
	/**
	 * Not a constant expression, so it is computed once, at class initialisation, from the
	 * external storage directory. It ends with a slash: a root of "/sdcard" gives
	 * "/sdcard/NanNing/".
	 */
	public static final String IMG_STORAGE_PATH = Environment.getExternalStorageDirectory()
	        + "/NanNing/";

	/* 用户请求 */
	public static final int LOGIN = 10;
	/**
	 * The request codes are distinct ints (10 to 13, 18 and 19). HTTP_ERROR and PAY_OK sit outside
	 * that range, so a single switch can branch on all of them without a clash.
	 */
	public static final int REGIST = 11;
	public static final int USER_INFO_UPDATA = 12;
	public static final int USER_PWD_CH = 13;
	public static final int USER_HEAD_PIC_CH = 18;
	public static final int PIC_UPLOAD = 19;

	public static final int HTTP_ERROR = -11;
	public static final int PAY_OK = 888;

	/**
	 * The registration, profile update and password change URLs resolve to the same handler path.
	 * These requests differ only in what is sent, not in the address.
	 */
	public static final String url_user_regist = SERVER_IP
	        + "/Service/User/RegisterHandler.ashx";
	/**
	 * Unlike url_user_regist, this field and the next three are not final. They are read at run
	 * time rather than inlined, and any code can reassign them.
	 */
	public static String url_user_login = SERVER_IP
	        + "/Service/User/UserLoginHandler.ashx";
	public static String url_user_info_ch = SERVER_IP
	        + "/Service/User/RegisterHandler.ashx";
	public static String url_user_pwd_ch = SERVER_IP
	        + "/Service/User/RegisterHandler.ashx";
	/**
	 * Same handler path as url_goods_comment.
	 */
	public static String url_user_comment = SERVER_IP
	        + "/Service/Shop/ShopProCommentHandler.ashx";

	/**
	 * Same handler path as url_shop_detail_dingtai and url_dingtai_detail.
	 */
	public static final String url_myDingtai = SERVER_IP
	        + "/Service/Order/ShopOrderRoomHandler.ashx";
	public static final String URL_PIC_UPLOAD = SERVER_IP
	        + "/Service/Public/InterFace_ajaxImgHandler.ashx";
	/**
	 * Plain tag strings, not URLs, so they do not change with SERVER_IP.
	 */
	public static final String TAG_COLLECTIONS="my_collection";
	public static final String TAG_BROWING_HISTORY="my_browinghistory";
	
	/* 商品详情版块 */
	public static final String url_browehistory_shops = SERVER_IP
	        + "/Service/BIZ/BIZHandler.ashx";
	public static final String url_goods_detail = SERVER_IP
	        + "/Service/Shop/ShopDetailsHandler.ashx";
	public static final String url_goods_comment = SERVER_IP
	        + "/Service/Shop/ShopProCommentHandler.ashx";
	public static final String url_shop_detail = SERVER_IP
	        + "/Service/BIZ/BIZDetailsHandler.ashx";
	public static final String url_shop_detail_dingtai = SERVER_IP
	        + "/Service/Order/ShopOrderRoomHandler.ashx";
	public static final String url_pay_type=SERVER_IP+"/Service/Public/PayTypeHandler.ashx";
	/**
	 * These addresses end in .aspx pages rather than the .ashx handlers used above.
	 */
	public static final String url_goods_detail_web = SERVER_IP
	        + "/Service/WebPage/ShopInfo.aspx";
	public static final String url_activity_detail_web = SERVER_IP
	        + "/Service/WebPage/ShopTuanInfo.aspx";

	public static final String url_activity_detailseckill_web = SERVER_IP
	        + "/Service/WebPage/MiaoShaInfo.aspx";
	public static final String url_advert_detail = SERVER_IP
	        + "/Service/WebPage/PushInfo.aspx";

	public static String url_seller_fiapay_search = SERVER_IP
	        + "/Service/Public/CompanyAlipayHandler.ashx";
	public static String url_seller_fiapay = SERVER_IP
	        + "/Service/Public/Notify/Notify.aspx";
	public static String UIONPAY_MODE = "00";
	
	/**
	 * url_msg_readed, url_msg_detial and url_advert_detail all hold the same PushInfo page
	 * address.
	 */
	public static String url_msg_readed = SERVER_IP + "/Service/WebPage/PushInfo.aspx";
	public static String url_msg_detial = SERVER_IP + "/Service/WebPage/PushInfo.aspx";
	public static String url_update = SERVER_IP + "/Service/Public/VersionHandler.ashx";
	public static String url_order_detail = SERVER_IP + "/Service/Order/ShopOrderHandler.ashx";
	public static String url_dingtai_detail = SERVER_IP + "/Service/Order/ShopOrderRoomHandler.ashx";
    /**
     * Key strings, not URLs. They are not final, so a reassignment anywhere changes the key for
     * every reader.
     */
    public static String KEY_ACTMAP_LAT = "shop_map_key_lat";
    public static String KEY_ACTMAP_LON = "shop_map_key_lon";
    public static String KEY_ACTMAP_NAME = "shop_map_key_name";
    public static String KEY_ACTMAP_ADDR = "shop_map_key_addr";
    public static String KEY_SHOPDETAILFRAG_ID = "shop_key_id";
    public static String KEY_SHOPDETAILFRAG_SHOP_NAME = "shop_key_shop_name";
    public static String KEY_SHOPDINGTAI_ID = "shop_dingtai_key_id";
    public static String KEY_SHOPDINGTAI_NOTICE = "shop_dingtai_key_notice";

	/**
	 * Package-private, so only classes in com.share.shareshop, including UrlConstantV2, can see
	 * these keys. Every value is distinct, so entries stored under them never overwrite one
	 * another.
	 */
	static final String COOKIE_SAVE_AUTO = "auto";
	static final String COOKIE_TEL = "phone";
	static final String COOKIE_SAVE_PWD = "savepassword";
	static final String COOKIE_HEAD = "headphoto";
	static final String COOKIE_STORE_XML = "storexml";
	static final String COOKIE_USER_NAME = "username";
	static final String COOKIE_USER_PASS = "userpass";
	static final String COOKIE_LOGIN_AUTH = "loginauth";
	static final String COOKIE_USER_TYPE = "usertype";
	static final String COOKID_USER_ID = "usersid";
	static final String COOKIE_NAME = "name";
	static final String COOKIE_RWMARKS = "rwmarks";
	static final String MSG_USER_ID = "msg_uid";
	static final String MSG_CAN_PUSH = "push_enable";

	public final static String MyAttentionBIZHandler  =SERVER_IP+ "/Service/Online/MyAttentionBIZHandler.ashx";
	public final static String RequestOnLineHandler   =SERVER_IP+ "/Service/Online/RequestOnLineHandler.ashx";
	public final static String RequestCreateOnLineHandler =SERVER_IP+ "/Service/Online/RequestCreateOnLineHandler.ashx";
	public final static String SearchOnLineHandler = SERVER_IP+ "/Service/Online/SearchOnLineHandler.ashx";
	public static final String CompanyInfoModfyHandler =SERVER_IP+ "/Service/CompanyInfoModfy/CompanyInfoModfyHandler.ashx";
	
	//店铺相关
	public static final String URL_STOREDETAIL=SERVER_IP+"/Service/BIZ/ShopsDetailsHandler.ashx";
	public static final String URL_STORELIST=SERVER_IP+"/Service/BIZ/ShopsPageListHandler.ashx";
	
	//商品相关
	public static final String URL_PRODUCTDETAIL=SERVER_IP+"/Service/Shop/ShopGoodDetailsHandler.ashx";
	public static final String URL_PRODUCTDETAILGROUPBUY=SERVER_IP+"/Service/ShopTuan/ProTuanDetailsHandler.ashx";
	public static final String URL_PRODUCTDETAILSECKILL=SERVER_IP+"/Service/Seckill/SeckillDetailsHandler.ashx";
	
	//购物车相关	
	public static final String URL_ADDCAR=SERVER_IP+"/Service/ShopCar/AddGoodsToShopCar.ashx";
	public static final String URL_LISTCARTSTORE=SERVER_IP+"/Service/ShopCar/ShopCarCompanyDisplay.ashx";
	public static final String URL_SHOPCART=SERVER_IP+"/Service/ShopCar/ShopCarDisplay.ashx";
	public static final String URL_CHECKCARTPRODUCT=SERVER_IP+"/Service/ShopCar/CheckedShopCarGoods.ashx";
	public static final String URL_CHECKCARTSELLTYPE=SERVER_IP+"/Service/ShopCar/CheckedShopCarSellType.ashx";
	public static final String URL_CHECKCARTSTORE=SERVER_IP+"/Service/ShopCar/SelectAllShopCar.ashx";
	public static final String URL_DELETECARTPRODUCT=SERVER_IP+"/Service/ShopCar/DeleteShopCarGoods.ashx";
	public static final String URL_UPDATECARTPROSUM=SERVER_IP+"/Service/ShopCar/UpdateShopGoodsNumber.ashx";
	public static final String URL_TRANSCARTPRO=SERVER_IP+"/Service/ShopCar/SingleProTransformSellType.ashx";
	public static final String URL_TRANSCARTSELLTYPE=SERVER_IP+"/Service/ShopCar/SellTypeTransformSellType.ashx";
	
	//首页相关
	public static final String URL_ADVACTIVE=SERVER_IP+"/Service/Advertise/AdActiveHandler.ashx";
	public static final String URL_MAINADV=SERVER_IP+"/Service/Advertise/AdAppMainHandler.ashx";
	public static final String URL_COMBINATION=SERVER_IP+"/Service/Advertise/AdGroupDetailsHandler.ashx";
	public static final String URL_STOREPOPADV=SERVER_IP+"/Service/Advertise/AdShopsMainHandler.ashx";	
	public static final String URL_SHARESUCCESS=SERVER_IP+"/Service/User/UserFirstShareHandler.ashx";
	public static final String URL_GROUPBUYNOTIFYINFO=SERVER_IP+"/Service/ShopTuan/ProTuanURLHandler.ashx";
	public static final String BASEURL_ACTIVE=SERVER_IP+"/Service/WebPage/ActivityInfo.aspx";
	public static final String URL_GETUSERACTIVEGIFT=SERVER_IP+"/Service/ShopCar/GetUserActiveGift.ashx";
	public static final String URL_CONFIRMGIFT=SERVER_IP+"/Service/ShopCar/ConfirmGift.ashx";
	public static final String URL_SHOPSCHUXIAOTUIJIAN=SERVER_IP+"/Service/ShopCar/ShopsChuXiaoTuiJian.ashx";
	

	/**
	 * The shared shop_oder_key_ prefix keeps these keys apart from the other key families.
	 */
	public static final String SHOPODER_KEY_ISSEARCH = "shop_oder_key_issearch";
	public static final String SHOPODER_KEY_SELL_WAY = "shop_oder_key_sell_way";
	public static final String SHOPODER_KEY_SHOP_ID = "shop_oder_key_shop_id";
	public static final String SHOPODER_KEY_SELL_WAY_POSITION = "shop_oder_key_sell_way_position";
	/**
	 * GOODSDETAILCONTROLLER_FLAG_SUCCESS below reuses the same 0 for success.
	 */
	public static final int SHOPODERCONTROLLER_FLAG_SUCCESS = 0;
	// 正常模式
	public static final String SHOPODERCONTROLLER_CON_VIEW_TYPE_NORMAL = "1";
	// 两列模式
	public static final String SHOPODERCONTROLLER_CON_VIEW_TYPE_GRID = "3";
	// 列表模式
	public static final String SHOPODERCONTROLLER_CON_VIEW_TYPE_LIST = "2";
	public static final String URL_SHOPGOODONSALEHANDLER = SERVER_IP
	        + "/Service/Shop/ShopGoodOnSaleHandler.ashx";
	public static final String URL_PEOPLESERVICEHANDLER = SERVER_IP
	        + "/Service/Public/PeopleServiceHandler.ashx";

	// 商品编号
	public static final String GOODSDETAILFRAG_KEY_ID = "goods_detail_key_id";
	/**
	 * -1 stays apart from the success value 0 declared a few lines down.
	 */
	public static final int GOODSDETAILCONTROLLER_FLAG_EMPTY = -1;
	public static final String GOODSDETAILFRAG_KEY_TYPE = "goodsdetailfrag_key_type";
	public static final int GOODSDETAILFRAG_ACTIVITY_KIND = 1;
	public static final int GOODSDETAILCONTROLLER_FLAG_SUCCESS = 0;

	public static final String FRAGCONFIRMODER_KEY_MAP_INFO = "confirm_oder_key_map_info";

	/**
	 * Reads the web_server_port string resource through the application context. If
	 * ApplicationUtil returns null, the getString call throws a NullPointerException.
	 */
	private static String getWebServerPort() {

		String path = ApplicationUtil.getApplicationContext().getString(R.string.web_server_port);
		return path;
	}

	/**
	 * Returns the same constant that every endpoint field is built from. It does not reflect the
	 * web_server_port resource that getUrl uses.
	 */
	public static String getBaseUri() {
		return SERVER_IP;
	}

	/**
	 * Only way for other classes to reach the private image host.
	 */
	public static String getImgBaseUri() {
		return SERVER_IP_PIC;
	}

	public static String getUrl(String url) {
		String serverPort = getWebServerPort(); // 获取服务器地址和端口
		// Plain concatenation with no separator handling: a resource value "H" and a url of
		// "/Service/x.ashx" give "H/Service/x.ashx". The url needs a leading "/" unless the
		// resource already ends with one. A null url is appended as the text "null".
		url = serverPort + url; // 拼接地址
		return url;
	}
}
