/*
 * Extends UrlConstant with more endpoint URLs built on the inherited SERVER_IP, for seckill lists,
 * group buys, history, search, addresses and orders.
 */
package com.share.shareshop;

public class UrlConstantV2 extends UrlConstant{
	
    /**
     * Hides the parent field of the same name. Whichever class is named at the use site decides
     * the result: UrlConstantV2 yields the Seckill list path, while UrlConstant still yields the
     * ShopCar path.
     */
    public static final String URL_SHOPSCHUXIAOTUIJIAN=SERVER_IP+"/Service/Seckill/SeckillListPageHandler.ashx";
    
    
    //团购
    public static final String URL_PROTUANHANDLER=SERVER_IP+"/Service/ShopTuan/ProTuanHandler.ashx";
    
    
    //最近浏览
    public static final String URL_SHOPGOODHISTORYHANDLER=SERVER_IP+"/Service/Shop/ShopGoodHistoryHandler.ashx";
    
    
  //上线接口对下级 
	public final static String URL_ORDERDOWNHANDLER=SERVER_IP+"/Service/Order/OrderDownHandler.ashx";

	//搜索
	public final static String URL_SEARCHGOODS=SERVER_IP+"/Service/Searchs/SearchGoods.ashx";
	public final static String URL_SEARCHCOMPANYS=SERVER_IP+"/Service/Searchs/SearchCompanys.ashx";
	public final static String URL_SEARCHSHOPS=SERVER_IP+"/Service/Searchs/SearchShops.ashx";
			
	//地址添加
	public final static String URL_ADDADDRESS =SERVER_IP+ "/Service/User/SysUserAlwayAreaHandler.ashx";
	
	public final static String URL_CLOSEDCYCLEHANDLER=SERVER_IP+"/Service/Order/ClosedCycleHandler.ashx";
	public final static String URL_ORDERREBATEHANDLER=SERVER_IP+"/Service/Order/OrderRebateHandler.ashx";


}
