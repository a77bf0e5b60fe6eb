/*
 * Shared codes for cart actions, payment types, ad targets, promotions, address labels, order and
 * payment states, push messages and popup ads, plus a helper that shows the icon for a pay type.
 * Several groups reuse the same numbers, for example 1 is PayType_Yinglian, Groupon and home, so a
 * value only has meaning within its group. Ad targets come in two schemes: AD_Model_Target_Shop is
 * 2 while AD_TYPE_SHOP is 1.
 */
package com.share.shareshop.adh.constant;

import android.widget.ImageView;

import com.share.shareshop.R;

public class AppConstant {

	//************************************************************
		
	/**  AiOrderCart页面点减按钮  */
	public static final int AiOrderReduceToCart = 0;
	
	/**  AiOrderCart页面点加按钮  */
	public static final int AiOrderAddToCart = 1;
	
	//************************************************************
	
	public static final int PayType_Yinglian = 1;           //聚合支付
	/**
	 * Pay type codes 1 to 3; showPayTypeIcon maps these same three values.
	 */
	public static final int PayType_Zhifubao = 2;           //支付宝
	public static final int PayType_Huodaofukuan_Delivery = 3;  //货到付款
	
	//************************************************************
	
	/**首页请求码**/
	public static final int RequestCode_Home = 1;
	
	/**购物车数量结果码*/
	public static final int CartNumResultCode = 1001;
	
	/**
	 * Same value as Activity_SecKill.
	 */
	public static final int SecKill = 2;
	
	/**超市*/
	public static final short AD_Model_Target_Shop = 2; 
	
	/**活动详情*/
	public static final short AD_Model_Target_Activity = 3;
	
	/**广告*/
	public static final short AD_Model_Target_Advert = 4; 
	
	/**商品*/
	public static final short AD_Model_Target_Good = 1;
	
	/**商品***/
	public static final int AD_TYPE_PRODUCT = 2;
	
	/**详情**/
	public static final int AD_TYPE_CONENT = 3;
	
	/**加链接**/
	public static final int AD_TYPE_LINKER = 4;
	
	/**超市***/
	public static final int AD_TYPE_SHOP = 1;
	
	/**活动***/
	public static final int AD_TYPE_ACTIVITY = 6;
	
	public static final int AD_TYPE_GROUP = 5;     /**团购**/
	
	  
	/**
	 * Promotion kinds numbered 1 to 6; the Activity_ constants below repeat the same numbers.
	 */
	public static final int Freebie = 3;          //1 团购 2 秒杀 3 赠品  4 满减  5 折扣 6 买赠 
	public static final int Groupon = 1;          //1 团购 2 秒杀 3 赠品  4 满减  5 折扣 6 买赠 
	public static final int Derate = 4;          //1 团购 2 秒杀 3 赠品  4 满减  5 折扣 6 买赠 
	public static final int Discount = 5;        //1 团购 2 秒杀 3 赠品  4 满减  5 折扣 6 买赠 
	public static final int Gift = 6;            //1 团购 2 秒杀 3 赠品  4 满减  5 折扣 6 买赠
	public static final int Activity_GroupOn = 1;    //活动 1团购
	public static final int Activity_SecKill= 2;    //活动 2秒杀
	public static final int Activity_Freebie = 3;    //活动 3赠品
	public static final int Activity_Derate = 4;    //活动 4满减
	public static final int Activity_Discount = 5;    //活动 5折扣
	public static final int Activity_Gift = 6;    //活动 6买赠
	/**
	 * Address kinds 1 to 3 each have a display name; aiOrderCompany and convenientCompany skip 4.
	 */
	public static final int home = 1;  
	public static final String homeName = "我的家";  //地址 我的家
	public static final int company = 2;           //地址 我的公司
	public static final String companyName = "我的公司";  //地址 我的公司
	public static final int commonlyUsedAddress = 3;
	public static final String commonlyUsedAddressName = "常用地址";
	public static final int aiOrderCompany = 5;  
	public static final int convenientCompany = 6;        
	/**
	 * Success is 1 and failure is 0.
	 */
	public static final int HandlerSucess = 1;
	public static final int HandlerFailed = 0;
	/**
	 * Region levels are stored as strings, not ints.
	 */
	public static final String Province ="0";
 	public static final String City= "1";
 	public static final String Area = "2";
 	
 	//售卖类型
 	public static final int SellType_BookingDesk = 1; //订台
 	/**
 	 * Sell type codes run from 1 to 3.
 	 */
 	public static final int SellType_TakeOut = 2;     //外卖
 	public static final int SellType_LocalOrder = 3;     //现在消费
 	public static final String SellType_LocalOrderName = "现在消费";
 	public static final String SellType_TakeOutName = "外卖";
 	
 	//订单状态
 	public static final String[][] OrderStatus={{"全部","0"},{"待支付","4"},{"已下单","1"},{"已出单","2"},{"已完成","3"},{"退款中","5"},
 		{"已退款","6"},{"已取消","7"}};
 	/** 订单状态 */
	public static final int ShopOrderStatus_OrderCancel =0;
	/**
	 * These order codes are separate from the string codes in OrderStatus, where each row is
	 * {label, code} in display order; there, 待支付 is "4", but here WaitForPay is 2.
	 */
	public static final int ShopOrderStatus_OrderConfirm =1;
	public static final int ShopOrderStatus_WaitForPay =2;
	public static final int ShopOrderStatus_OrderSuccess =3;
	public static final int ShopOrderStatus_BeingProcessed =4;
	public static final int ShopOrderStatus_AllocationOfCargo =5;
	public static final int ShopOrderStatus_Shipments =6;
	public static final int ShopOrderStatus_OutOrder =7;
	/**
	 * Jumps from 7 to 10, with no 8 or 9.
	 */
	public static final int ShopOrderStatus_OrderComplete =10;
	
	/** 支付状态 */
	public static final int ShopOrderPaymentStatus_Unpay =1;
	/**
	 * Payment state is either 1 (unpaid) or 2 (paid).
	 */
	public static final int ShopOrderPaymentStatus_Payed =2;
	
	/** 推送信息类型 */
	public static final int PushInfo_Type_Content = 1;
	/**
	 * Push types run from 1 to 9, and Goods is 9.
	 */
	public static final int PushInfo_Type_Order = 2;
	public static final int PushInfo_Type_Advert = 3;
	public static final int PushInfo_Type_News = 4;
	public static final int PushInfo_Type_Table = 5;
	public static final int PushInfo_Type_Activity = 6;
	public static final int PushInfo_Type_Shop = 7;
	public static final int PushInfo_Type_Link = 8;
	/**商品**/
	public static final int PushInfo_Type_Goods = 9;
	
	/** 未读 */
	public static final int PushInfo_Status_Unread = 1;
	
	/** 已读 */
	public static final int PushInfo_Status_Read = 2;
	
	/** AD Home广告			**/
	public static final int PopupAdvertising_Home = 1;
	
	/** AD 超市广告			**/
	public static final int PopupAdvertising_Shop = 2;

	/**
	 * Maps pay types 1, 2 and 3 to icon_01, icon_02 and icon_03, so payTypeId 2 shows icon_02; any
	 * other id leaves the image unchanged.
	 */
	public static void showPayTypeIcon(ImageView img,int payTypeId) {
		switch (payTypeId) {
		case AppConstant.PayType_Yinglian:
			img.setImageResource(R.drawable.icon_01);
			break;
		case AppConstant.PayType_Zhifubao:
			img.setImageResource(R.drawable.icon_02);
			break;
	   case AppConstant.PayType_Huodaofukuan_Delivery:
		   img.setImageResource(R.drawable.icon_03);
		   break;
		}
	}
}
