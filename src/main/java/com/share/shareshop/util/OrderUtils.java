/*
 * Maps an order state code to its Chinese display text. Codes 0 to 6 and 10 each have their own
 * text; any other code returns the same text as code 2.
 */
package com.share.shareshop.util;

public class OrderUtils {
	
	public static String getStateByType(int types)
	{
		String states = "等待付款 ";
		switch(types)
		{
		case 0://订单取消
			states = "订单取消";
			break;
		case  1://等待商家确认
			states = "等待商家确认";
			break;
		case 2://等待付款 
			states = "等待付款 ";
			break;
		case 3://订单成功
			states = "订单成功";
			break;
		case 4://申请退款
			states = "申请退款";
			break;
		case 5://已退款
			states = "已退款";
			break;
		case 6://已发货
			states = "已发货";
			break;
		case 10://订单完成
			states = "订单完成";
			break;
		}
		return  states;
	}
	
}
