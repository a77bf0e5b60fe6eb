package com.share.shareshop.adh.model;

import com.google.gson.Gson;

import java.util.ArrayList;

public class BizIntroModel {

	public String Name;// 联盟商家简称
	public int Collnum;// 商家关注度
	public String ParentId;// 行业大类
	public String ProPic;// 联盟商家图片地址
	/**
	 * PartentName keeps this spelling because Gson matches JSON keys by field name.
	 */
	public String PartentName;// 上级机构名称
	public String Address;// 地址
	public int IconNum;// 商家星级
	public String CreateTime;// 企业成立时间
	public boolean IsColl;// 是否已经收藏
	public double ComPLon;// 地址坐标X
	public double CompLat;// 地址坐标Y
	public int GoodsCount;// 发布商品数
	public double GoodRate;// 好评率

	public String Introduction;// 联盟商家简介

	public ArrayList<BizIntroLinkerModel> Linker;// 联系人集合

	public ArrayList<BizIntroAnnexModel> Annex;// 附件
	public ArrayList<String> CateIndustry;//经营行业个数（经营行业名称）
	public ArrayList<String> CateOperate;// 经营类型个数（经营类型名称）
	public ArrayList<String> Aptitude;// 商家资质个数
	
	
	/**
	 * 数据转换
	 */
	public static BizIntroModel parse(String jsonData) {
		Gson gson=new Gson();
		BizIntroModel obj=gson.fromJson(jsonData, BizIntroModel.class);
		return obj;
		
	}
	
	
	
}
