package com.share.shareshop.adh.constant;

/**
 * 友盟数据统计按钮对应Key
 * 触发的统计事件
 */
public class UMengStatEventConstant {
	
	/** 轮播广告*/
	public static final String click_ad_turn = "click_ad_turn";
	/** 广告弹层（首页）*/
	public static final String click_ad_popu_home = "click_ad_popu_home";
	/** 广告弹层（商家首页）*/
	public static final String click_ad_popu_shophome = "click_ad_popu_shophome";
	/** 广告弹层（跳出）*/
	public static final String click_ad_popjumpout = "click_ad_popjumpout";
	/** 活动入口*/
	public static final String click_ad_activity = "click_ad_activity";
	
	/** 上超入口-广告*/
	public static final String click_aishangchao_ad = "click_aishangchao_ad";
	
	/** 上超-商家购物车*/
	public static final String click_aishangchao_shop_shopcar = "click_aishangchao_shop_shopcar";
	
	/** 外卖入口-广告*/
	public static final String click_aiwaimai_ad = "click_aiwaimai_ad";
	
	/** 外卖-商家购物车*/
	public static final String click_aiwaimai_shop_shopcar = "click_aiwaimai_shop_shopcar";
	
	/** 搜索*/
	 public static final String click_search = "click_search";
	 
	 /** 上超分类*/
	 public static final String click_homepage_productcategory = "click_homepage_productcategory";
	 
	 /** 活动*/
	 public static final String click_nav_activity = "click_nav_activity";

	/** 购物车*/
	public static final String click_nav_shoppingcar = "click_nav_shoppingcar";
	 
	 /** 主页切换城市*/
	 public static final String click_homepage_switchcity = "click_homepage_switchcity";
	 
	 /** 主页我的消息*/
	 public static final String click_homepage_my_msg = "click_homepage_my_msg";
	 
	 /** 主页-上超*/
	 public static final String click_homepage_shangchao = "click_homepage_shangchao";
	 
	 /** 主页-外卖*/
	 public static final String click_homepage_waimai = "click_homepage_waimai"; 
	 
	 /** 主页-便民*/
	 public static final String click_homepage_bianmin = "click_homepage_bianmin";
	 
	 /** 主页-中间广告*/ 
	 public static final String click_homepage_middle_ad = "click_homepage_middle_ad";
	 
	 /** 主页-猜你喜欢商品*/
	 public static final String click_homepage_like_product = "click_homepage_like_product";
	 
	 /** 商家*/
	 public static final String click_nav_shop = "click_nav_shop";
	 
	 /** 我的*/
	 public static final String click_nav_ucenter = "click_nav_ucenter";
	 
	 /**
	  * 商品列表
	  */
	 
	 /** 商品筛选*/
	 public static final String click_productlist_filter = "click_productlist_filter";
	 
	 /** 点击商品*/
	 public static final String click_productlist_product = "click_productlist_product";
	 
	 /** 商品列表购物车*/
	 public static final String click_productlist_quickshoppingcar = "click_productlist_quickshoppingcar";
	 
	 /** 商家列表-商家*/
	 public  static final String click_shoplist_shop = "click_shoplist_shop";
	 
	 /**
	  * 商品详情
	  */
	 
	 /** 详情*/
	 public static final String click_productdetail_detail = "click_productdetail_detail";
	 
	 /** 评价*/
	 public static final String click_productdetail_comment = "click_productdetail_comment";

	 /** 收藏*/
	 public static final String click_productdetail_collect = "click_productdetail_collect";
	 
	 /** 购物车*/
	 public static final String click_productdetail_shoppingcar = "click_productdetail_shoppingcar";
	 
	 /** 修改数量*/
	 public static final String click_productdetail_changenumber ="click_productdetail_changenumber";

	 
	 /**
	  * 商家首页
	  */
	 
	 /** 商家详情*/
	 public static final String click_shophomepage_intro = "click_shophomepage_intro";
	 
	 /** 收藏*/
	 public static final String click_shophomepage_collect = "click_shophomepage_collect";
	 
	 /** 可外卖*/
	 public static final String click_shophomepage_takeout = "click_shophomepage_takeout";
	 
	 /** 可店内消费*/
	 public static final String click_shophomepage_onshop = "click_shophomepage_onshop";
	 
	 /** 可宅配*/
	 public static final String click_shophomepage_homedeliver = "click_shophomepage_homedeliver";
	 
	 /** 精品推荐-更多*/
	 public static final String click_shophomepage_morerecommend = "click_shophomepage_morerecommend";
	 
	 /** 特价优惠-更多 */
	 public static final String click_shophomepage_morespecialoffer = "click_shophomepage_morespecialoffer";
	 
	 /** 促销-更多*/
	 public static final String click_shophomepage_moresale = "click_shophomepage_moresale";
	 
	 /** 全部分组*/
	 public static final String click_shophomepage_all = "click_shophomepage_all";
	 
	 /** 商店搜索*/
	 public static final String click_shophomepage_shopsearch = "click_shophomepage_shopsearch";
	 
	 /** 购物车结算*/
	 public static final String click_shoppingcar_account = "click_shoppingcar_account";
	 
	 /** 纠错反馈*/
	 public static final String click_shophomepage_correct = "click_shophomepage_correct";
	 
	 /** 分享*/
	 public static final String click_shophomepage_share = "click_shophomepage_share";
	 
	 /** 呼叫商家*/
	 public static final String click_shophomepage_call = "click_shophomepage_call"; 
	 
	 /**
	  * 购物车
	  */
	 
	 /** 订单编辑*/
	 public static final String click_shoppingcar_changeorder = "click_shoppingcar_changeorder";
	 
	 /** 全选*/
	 public static final String click_shoppingcar_changeall ="click_shoppingcar_changeall";
	 
	 /** 编辑*/
	 public static final String click_shoppingcar_edit = "click_shoppingcar_edit"; 

	 /** 删除*/
	 public static final String click_shoppingcar_delete = "click_shoppingcar_delete";
	 
	 /** 加单*/
	 public static final String click_shoppingcar_addorder = "click_shoppingcar_addorder";
	 
	 /**
	  * 订单确认
	  */
	 
	 /** 支付方式*/	 
	 public static final String click_orderconfirm_paytype = "click_orderconfirm_paytype";
	 
	 /** 帐单信息*/
	 public static final String click_orderconfirm_bill ="click_orderconfirm_bill";
	 
	 /** 联系商家*/
	 public static final String click_orderconfirm_callshop ="click_orderconfirm_callshop";
	 
	 /** 门店收藏*/
	 public static final String click_orderconfirm_collect = "click_orderconfirm_collect";
	 
	 /** 确认并支付*/
	 public static final String click_orderconfirm_confirm = "click_orderconfirm_confirm";
	 
	 /**
	  * 用户中心
	  */
	 
	 /** 设置*/
	 public static final  String click_ucenter_setting = "click_ucenter_setting"; 
	 
	 /**订单**/
	 public static final String click_ucenter_orders = "click_ucenter_orders";
	 
	 /**订台订单**/
	 public static final String click_ucenter_tableorders = "click_ucenter_tableorders";
	 
	 /**我的收藏**/
	 public static final String click_ucenter_mycollect = "click_ucenter_mycollect";
	 
	 /**浏览历史**/
	 public static final String click_ucenter_viewhistory = "click_ucenter_viewhistory";
	 
	 /**订单扫描**/
	 public static final String click_ucenter_orders_scaning = "click_ucenter_orders_scaning";
	 
	 /**修改账号**/
	 public static final String click_ucenter_editid = "click_ucenter_editid";
	 
	 /**修改头像**/
	 public static final String click_ucenter_editphoto = "click_ucenter_editphoto";
	 
	 /**修改密码**/
	 public static final String click_ucenter_setting_changepwd = "click_ucenter_setting_changepwd";
	 
	 /**地址管理**/
	 public static final String click_ucenter_addressmana = "click_ucenter_addressmana";
	 
	 /**我的地址**/
	 public static final String click_ucenter_myaddress = "click_ucenter_myaddress";
	 
	 /**常用**/
	 public static final String click_ucenter_common = "click_ucenter_common";
	 
	 /**我的收藏-商家**/
	 public static final String click_ucenter_mycollect_shopclick = "click_ucenter_mycollect_shopclick";
	 
	 /**我的收藏-商品**/
	 public static final String click_ucenter_mycollect_productclick = "click_ucenter_mycollect_productclick";
	 
	 /**浏览历史-商品**/
	 public static final String click_ucenter_viewhistory_productclick = "click_ucenter_viewhistory_productclick";
	 
	 /**浏览历史-企业**/
	 public static final String click_ucenter_viewhistory_companyclick = "click_ucenter_viewhistory_companyclick";
	 
	 /**浏览历史-商家**/
	 public static final String click_ucenter_viewhistory_shopclick = "click_ucenter_viewhistory_shopclick";
	 
	 /**我的商家**/
	 public static final String click_ucenter_myshop = "click_ucenter_myshop";
	 
	 /**我的商家-商品咨询**/
	 public static final String click_ucenter_myshop_askproduct = "click_ucenter_myshop_askproduct";
	 
	 /**订单点击**/
	 public static final String click_ucenter_orders_click = "click_ucenter_orders_click";
	 
	 /**我的商家-购物**/
	 public static final String click_ucenter_myshop_shopping = "click_ucenter_myshop_shopping";
	 
	 /**我的商家-在线咨询**/
	 public static final String click_ucenter_myshop_askonline = "click_ucenter_myshop_askonline";
	 
	 /**我的消息**/
	 public static final String click_ucenter_mymessage = "click_ucenter_mymessage";
	 
	 /**我的消息-点击**/
	 public static final String click_ucenter_mymessage_click = "click_ucenter_mymessage_click";
	 
	 /**悬浮购物车**/
	 public static final String click_suspension_shoppingcar = "click_suspension_shoppingcar";
	 
	 /**添加购物车**/
	 public static final String click_product_add_to_shopcart = "click_product_add_to_shopcart";
	 
	 /**登录－注册**/
	 public static final String click_login_register = "click_login_register";
	 
	 /**注册**/
	 public static final String click_register_register = "click_register_register";
	 
	 /**登录－普通**/
	 public static final String click_login_common = "click_login_common";
	 
	 /**登录－QQ**/
	 public static final String click_login_qq = "click_login_qq";
	 
	 /**登录－微博**/
	 public static final String click_login_weibo = "click_login_weibo";

}
