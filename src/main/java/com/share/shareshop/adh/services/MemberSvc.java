/*
 * Member-account calls against the shop API. Each static method sends one request and returns an
 * APIResult whose Code, Msg and Data describe the outcome. Write calls check connectivity with
 * NetUtils, put their fields into a JSONObject, send it (UploadHeadImg sends a file through
 * FileSvc instead) and let APIResult.parse fill the result. A caught exception sets Code to 1 with
 * a fixed message. Read calls use a DBUtil created for that call, turn the returned JsonData
 * string into Data, and close the DBUtil in a finally block. The class has no fields, so calls
 * share no state and need no particular order.
 */
package com.share.shareshop.adh.services;

import com.velrotor.tools.util.NetUtils;
import com.share.shareshop.AppContext;
import com.share.shareshop.adh.helper.DBUtil;
import com.share.shareshop.adh.helper.ParamsArray;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.CommonlyUsedAddressModel;
import com.share.shareshop.adh.model.HttpResult;
import com.share.shareshop.adh.model.MemberModel;
import com.share.shareshop.adh.model.PushInfoModel;
import com.share.shareshop.adh.model.PushInfoPageListModel;
import com.share.shareshop.adh.model.UserShipingAddress;
import com.share.uitool.base.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/** 会员
 * 
 * 
 */
public class MemberSvc {
	
	/** 修改密码
	 * @param context
	 * @param pwd:新密码
	 * @param oldPwd:旧密码
	 * @return
	 */ 
	public static APIResult<String> ModifyPwd(AppContext context, String pwd, String oldPwd){
		// Created up front so the offline branch and the catch block have an object to fill; on
		// success APIResult.parse fills it from the HTTP result.
		APIResult<String> returnResult = new APIResult<String>();
		// Offline short-circuit: no request is made and the caller gets Code 1 with the
		// check-network message. The catch block sets the same pair, so Code alone does not
		// separate the two cases.
		if (!NetUtils.isNetworkConnected(context))
		{
			returnResult.Code = 1;
			returnResult.Msg = "请检查网络!";
		} else {
			String loginUrl = "http://api.shop.example/api/Member/ModifyPwd";
			
			try {
				JSONObject json = new JSONObject();
				// The new password goes under NewPwd and the old one under OldPwd; swapping the
				// two arguments would send each under the wrong key.
				json.put("NewPwd", pwd);
				json.put("OldPwd", oldPwd);
				
				// The last argument is an empty string in every http_post call in this class.
				HttpResult result = ApiClient.http_post(context, loginUrl, json, "");
				
				returnResult.parse(result);
			} catch (Exception e) { 
				// Any failure in the try, including a JSONException from put, is reported with the
				// network message rather than a separate error.
				e.printStackTrace();
				returnResult.Code = 1;
				returnResult.Msg = "请检查网络!";
			}
		}
		
		return returnResult;
	}
	
	/**意见反馈
	 * @param context
	 * @param content：内容
	 * @param phoneNum：联系电话
	 * @return
	 */
	public static APIResult<Boolean> FeedBack(AppContext context, String content, String phoneNum){
		APIResult<Boolean> returnResult = new APIResult<Boolean>();
		if (!NetUtils.isNetworkConnected(context))
		{
			returnResult.Code = 1;
			returnResult.Msg = "请检查网络!";
		} else {
			String loginUrl = "http://api.shop.example/api/Member/FeedBack";
			
			try {
				JSONObject json = new JSONObject();
				json.put("BackInfo", content);
				json.put("PhoneNum", phoneNum);
				// PhoneType is a fixed value, not taken from any argument.
				json.put("PhoneType", "Android");
				
				HttpResult result = ApiClient.http_post(context, loginUrl, json, "");
				
				returnResult.parse(result);
			} catch (Exception e) { 
				e.printStackTrace();
				returnResult.Code = 1;
				returnResult.Msg = "请检查网络!";
			}
		}
		
		return returnResult;
	}
	
	/** 获取用户信息 
	 * @return
	 */
	public static APIResult<MemberModel> GetUserInfo(AppContext appContext) {
		// A fresh DBUtil for this call; the finally block closes it whether or not loading or
		// parsing throws.
		DBUtil<MemberModel> dbHelper = new DBUtil<MemberModel>(appContext);
		APIResult<MemberModel> returnResult = null;  
		try {  
    		String url = "http://api.shop.example/api/Member/GetUserInfo";
    		// Uses LoadDataUnCache with a third argument of "2", unlike the LoadData calls
    		// elsewhere in this class; returnResult is whatever that call returns.
    		returnResult = dbHelper.LoadDataUnCache(appContext, url, "2"); 
    		// JsonData goes to MemberModel.parse with no empty check first, and this method has no
    		// catch, so any exception from parse reaches the caller after the finally block closes
    		// the DBUtil.
    		returnResult.Data = MemberModel.parse(returnResult.JsonData);
    	} finally{
    		dbHelper.close();
    	}
		return returnResult;
	}
	  
	
	/**修改名称 
	 * @param context
	 * @param name:昵称
	 * @return
	 */
	public static APIResult<String> ModifyName(AppContext context, String name){
		APIResult<String> returnResult = new APIResult<String>();
		if (!NetUtils.isNetworkConnected(context))
		{
			returnResult.Code = 1;
			returnResult.Msg = "请检查网络!";
		} else {
			//修改
			String loginUrl = "http://api.shop.example/api/Member/ModifyInfo";
			
			try {
				JSONObject json = new JSONObject();
				// Only UName is sent in this request.
				json.put("UName", name); 
				
				HttpResult result = ApiClient.http_post(context, loginUrl, json, ""); 
				
				returnResult.parse(result);
			} catch (Exception e) { 
				e.printStackTrace();
				returnResult.Code = 1;
				returnResult.Msg = "请检查网络!";
			}
		}
		
		return returnResult;
	}
	
	/** 获取未读信息数
	 * @param appContext
	 * @return 返回未读信息数
	 */
	public static APIResult<Integer> GetUnReadMsgCount(AppContext appContext){
		DBUtil<Integer> dbHelper = new DBUtil<Integer>(appContext);
		APIResult<Integer> returnResult = null; 
		try {  
			String url = "http://api.shop.example/api/Member/GetUnReadMsgCount";
    		returnResult = dbHelper.LoadData(appContext, url); 
    		// Null or empty JsonData gives a count of 0. Otherwise the text must be a plain
    		// integer, e.g. "3" gives 3. Non-numeric text makes parseInt throw
    		// NumberFormatException, which is not caught here.
    		if (returnResult.JsonData != null && !returnResult.JsonData.isEmpty()){
    			returnResult.Data = Integer.parseInt(returnResult.JsonData);
    		} else {
    			returnResult.Data = 0;
    		}
    	} finally{
    		dbHelper.close();
    	}
		return returnResult;
	}
	
	/**获取推送信息
	 * @param appContext
	 * @return
	 */
	public static APIResult<PushInfoModel> GetPushInfo(AppContext appContext) {
		DBUtil<PushInfoModel> dbHelper = new DBUtil<PushInfoModel>(appContext);
		APIResult<PushInfoModel> returnResult = null; 
		try {  
			String url = "http://api.shop.example/api/Member/GetPushInfo";
    		returnResult = dbHelper.LoadData(appContext, url); 
    		// With a null or empty payload Data is left unset and no error is recorded, so callers
    		// should check Data as well as Code.
    		if (!StringUtil.isNullOrEmpty(returnResult.JsonData)){
    			returnResult.Data = PushInfoModel.parse(returnResult.JsonData);
    		}  
    	} finally{
    		dbHelper.close();
    	}
		return returnResult;
	}
	
	/**获取推送分页列表
	 * @param appContext
	 * @param pageIndex
	 * @return
	 */
	public static APIResult<PushInfoPageListModel> GetPushInfoPagedList(AppContext appContext, int pageIndex) {
		DBUtil<PushInfoPageListModel> dbHelper = new DBUtil<PushInfoPageListModel>(appContext);
		APIResult<PushInfoPageListModel> returnResult = null; 
		try {  
			String url = "http://api.shop.example/api/Member/GetPushInfoPagedList";
			ParamsArray params = new ParamsArray();
			// pageIndex becomes a query parameter, and makeGetUrl returns the new URL, so its
			// result must be assigned back to url before loading.
			params.put("pageIndex", pageIndex);
			url = ApiClient.makeGetUrl(url, params);
    		returnResult = dbHelper.LoadData(appContext, url); 
    		if (!StringUtil.isNullOrEmpty(returnResult.JsonData)){
    			returnResult.Data = PushInfoPageListModel.parse(returnResult.JsonData);
    		}  
    	} finally{
    		dbHelper.close();
    	}
		return returnResult;
	}
	
	/**修改推送信息为已读
	 * @param context
	 * @param id
	 * @return
	 */
	public static APIResult<String> ModifyPushUserStatus(AppContext context, String id){
		APIResult<String> returnResult = new APIResult<String>();
		if (!NetUtils.isNetworkConnected(context))
		{
			returnResult.Code = 1;
			returnResult.Msg = "请检查网络!";
		} else {
			//修改
			String loginUrl = "http://api.shop.example/api/Member/ModifyPushUserStatus";
			
			try {
				JSONObject json = new JSONObject();
				// The push message id is sent under the lower-case key id, while the address calls
				// below use Id.
				json.put("id", id); 
				
				HttpResult result = ApiClient.http_post(context, loginUrl, json, ""); 
				
				returnResult.parse(result);
			} catch (Exception e) { 
				e.printStackTrace();
				returnResult.Code = 1;
				returnResult.Msg = "请检查网络!";
			}
		}
		
		return returnResult;
	}
	
	/**获取当前用户的收货地址列表
	 * @param appContext
	 * @return
	 */
	public static APIResult<ArrayList<UserShipingAddress>> GetUserShopAddress(AppContext appContext) {
		DBUtil<ArrayList<UserShipingAddress>> dbHelper = new DBUtil<ArrayList<UserShipingAddress>>(appContext);
		// Returned only on the offline path, or when LoadData throws; once LoadData returns, its
		// result replaces this object.
		APIResult<ArrayList<UserShipingAddress>> returnResult = new APIResult<ArrayList<UserShipingAddress>>();  
		try {
			if (!NetUtils.isNetworkConnected(appContext))
			{ 
				returnResult.Code = 1;
				returnResult.Msg = "请检查网络!";
			} else {
				String url = "http://api.shop.example/api/MemberAddress/GetUserShipingAddress";
				returnResult = dbHelper.LoadData(appContext, url);
				if(!StringUtil.isNullOrEmpty(returnResult.JsonData)){
					returnResult.Data = UserShipingAddress.parseList(returnResult.JsonData);
				} 
			} 
    	} catch (Exception e) { 
    		// If the exception comes after LoadData returned, e.g. from parseList, Code and Msg
    		// are set on the loaded result, which keeps its JsonData.
    		e.printStackTrace();
    		returnResult.Code = 1;
    		// Failures in this method get the system-error message, not the network message that
    		// ModifyPwd uses.
    		returnResult.Msg = "系统错误!";
    	} finally{ 
    		dbHelper.close();
    	}
		return returnResult;
	}
	
	/**新增或修改收货地址
	 * @param appContext
	 * @param id:主键
	 * @param adress:地址
	 * @param compLat:纬度
	 * @param comPLon:经度
	 * @param isTop：是否置顶
	 * @param tel
	 * @param name
	 * @param area
	 * @return
	 */
	public static APIResult<Boolean> AddUserShopAddress(AppContext appContext, String id, String adress, String compLat,
			String comPLon,Boolean isTop,String tel,String name,String area) {
		APIResult<Boolean> returnResult = new APIResult<Boolean>();  
		try {
			if (!NetUtils.isNetworkConnected(appContext))
			{ 
				returnResult.Code = 1;
				returnResult.Msg = "请检查网络!";
			} else {
				String url = "http://api.shop.example/api/MemberAddress/ModifyUserShipingAddress";
				JSONObject json = new JSONObject();
				// JSONObject.put removes a key when given null, so a null String or Boolean
				// argument leaves that key out of the body. A null id, for example, sends no Id at
				// all.
				json.put("Id", id);
				json.put("Address", adress);
				json.put("IsTop", isTop);
				json.put("LinkTel", tel);
				json.put("LinkUserName", name); 
				json.put("ProviceCityArea", area); 
				// Latitude and longitude are sent as the strings given, under CompLat and ComPLon,
				// with no numeric check here.
				json.put("CompLat", compLat); 
				json.put("ComPLon", comPLon); 
				
				HttpResult result = ApiClient.http_post(appContext, url, json, "");
				
				returnResult.parse(result);
			} 
    	} catch (Exception e) { 
    		e.printStackTrace();
    		returnResult.Code = 1;
    		returnResult.Msg = "系统错误!";
    	}
		return returnResult;
	}
	
	
	/** 根据地址id获取地址 
	 * @param appContext
	 * @param addressId
	 * @return
	 */
	public static APIResult<UserShipingAddress> GetAddressById(AppContext appContext, String addressId) {
		DBUtil<UserShipingAddress> dbHelper = new DBUtil<UserShipingAddress>(appContext);
		APIResult<UserShipingAddress> returnResult = null; 
		// Declared outside the try so the finally block can clear it after closing the DBUtil.
		ParamsArray parrams = new ParamsArray();
		try {  
			String url = "http://api.shop.example/api/MemberAddress/GetAddressById";
			parrams.put("addressId", addressId);
			url = ApiClient.makeGetUrl(url, parrams);
    		// LoadDataUnCache is used here, as in GetUserInfo, rather than LoadData.
    		returnResult = dbHelper.LoadDataUnCache(appContext, url); 
			// Data is parsed only when the payload is non-empty; an empty one leaves Data unset
			// with no error.
			if (returnResult.JsonData != null && returnResult.JsonData.length() > 0){
				returnResult.Data = UserShipingAddress.parse(returnResult.JsonData);
			}   
    	} finally{
    		dbHelper.close();
    		parrams.clear();
    	}
		return returnResult;
	}
	
	/**上传头像
	 * @param context
	 * @param filePath:头像文件路径
	 * @return
	 */ 
	public static APIResult<String> UploadHeadImg(AppContext context, String filePath){
		APIResult<String> returnResult = new APIResult<String>();
		if (!NetUtils.isNetworkConnected(context))
		{
			returnResult.Code = 1;
			returnResult.Msg = "请检查网络!";
		} else {
			String loginUrl = "http://api.shop.example/api/Member/UploadHeadImg";
			
			try {
	 			// The text-field map is sent empty; only the file part carries data.
	 			HashMap<String, String> param = new HashMap<String, String>();

	            // 上传文件
	            HashMap<String, File> paramFile = new HashMap<String, File>();
	            // A null filePath makes new File throw NullPointerException, which the catch
	            // reports with the network message.
	            File file = new File(filePath);
	            // The file is keyed by its own name, e.g. a path ending in head.jpg posts a part
	            // named head.jpg.
	            paramFile.put(file.getName(), file); 
				
				// Sent through FileSvc.post rather than ApiClient, with a fixed final argument of
				// "2".
				HttpResult result = FileSvc.post(loginUrl, param, paramFile, "2");
				
				returnResult.parse(result);
				// Data is the raw JsonData text as returned, with no further parsing.
				returnResult.Data = returnResult.JsonData;
			} catch (Exception e) { 
				e.printStackTrace();
				returnResult.Code = 1;
				returnResult.Msg = "请检查网络!";
			}
		}
		
		return returnResult;
	}
	
	
	/**更改城市
	 * @param context
	 * @param cityId:城市id
	 * @return
	 */ 
	public static APIResult<String> ChangeCity(AppContext context, String cityId){
		APIResult<String> returnResult = new APIResult<String>();
		
		try {
			// The connectivity check sits inside the try here, so any exception, even one from the
			// check, is reported with the system-error message.
			if (!NetUtils.isNetworkConnected(context))
			{
				returnResult.Code = 1;
				returnResult.Msg = "请检查网络!";
			} else {
				String loginUrl = "http://api.shop.example/api/Member/ChangeCity";
				
				JSONObject json = new JSONObject();
				json.put("CityId", cityId);
				
				HttpResult result = ApiClient.http_post(context, loginUrl, json, "");
				
				returnResult.parse(result);
			}
		} catch (Exception e) { 
			e.printStackTrace();
			returnResult.Code = 1;
			returnResult.Msg = "系统错误!";
		}
		
		return returnResult;
	}

		//删除收货地址 
		public static APIResult<Boolean> DeleteUserUserShopAddress(AppContext appContext, String id){
			APIResult<Boolean> returnResult = new APIResult<Boolean>();
			
			try {
				if (!NetUtils.isNetworkConnected(appContext))
				{
					returnResult.Code = 1;
					returnResult.Msg = "请检查网络!";
				} else {
					String url = "http://api.shop.example/api/MemberAddress/DeleteUserShipingAddress";
					
					JSONObject json = new JSONObject();
					// Only the address Id is sent; a null id leaves the key out of the body.
					json.put("Id", id);
					
					HttpResult result = ApiClient.http_post(appContext, url, json, "");
					
					returnResult.parse(result);
				}
			} catch (Exception e) { 
				e.printStackTrace();
				returnResult.Code = 1;
				returnResult.Msg = "系统错误!";
			}
			
			return returnResult;
		}
		
		// 设为默认地址
		public static APIResult<Boolean> SetDefaultUserShipingAddress(AppContext appContext, String id){
			APIResult<Boolean> returnResult = new APIResult<Boolean>();
			
			try {
				if (!NetUtils.isNetworkConnected(appContext))
				{
					returnResult.Code = 1;
					returnResult.Msg = "请检查网络!";
				} else {
					String url = "http://api.shop.example/api/MemberAddress/SetDefaultUserShipingAddress";
					
					JSONObject json = new JSONObject();
					// Same body shape as the delete call: one Id key, which is dropped if id is
					// null.
					json.put("Id", id);
					
					HttpResult result = ApiClient.http_post(appContext, url, json, "");
					
					returnResult.parse(result);
				}
			} catch (Exception e) { 
				e.printStackTrace();
				returnResult.Code = 1;
				returnResult.Msg = "系统错误!";
			}
			
			return returnResult;
		}
		
		//获取默认地址
		public static APIResult<UserShipingAddress> GetDefaultUserShipingAddress(AppContext appContext) {
			DBUtil<UserShipingAddress> dbHelper = new DBUtil<UserShipingAddress>(appContext);
			// As in GetUserShopAddress, this object is returned only offline or if LoadData
			// throws; otherwise the loaded result replaces it.
			APIResult<UserShipingAddress> returnResult = new APIResult<UserShipingAddress>();  
			try {
				if (!NetUtils.isNetworkConnected(appContext))
				{ 
					returnResult.Code = 1;
					returnResult.Msg = "请检查网络!";
				} else {
					String url = "http://api.shop.example/api/MemberAddress/GetDefaultUserShipingAddress";
					returnResult = dbHelper.LoadData(appContext, url);
					// A single address is expected, so the payload goes to
					// UserShipingAddress.parse rather than parseList.
					if(!StringUtil.isNullOrEmpty(returnResult.JsonData)){
						returnResult.Data = UserShipingAddress.parse(returnResult.JsonData);
					} 
				} 
	    	} catch (Exception e) { 
	    		e.printStackTrace();
	    		// An exception raised after LoadData returned marks the loaded result, not this
	    		// initial object.
	    		returnResult.Code = 1;
	    		returnResult.Msg = "系统错误!";
	    	} finally{ 
	    		dbHelper.close();
	    	}
			return returnResult;
		}
		
		//获取常用地址列表
		public static APIResult<ArrayList<CommonlyUsedAddressModel>> GetCommonlyUsedAddress(AppContext appContext) {
			DBUtil<ArrayList<CommonlyUsedAddressModel>> dbHelper = new DBUtil<ArrayList<CommonlyUsedAddressModel>>(appContext);
			APIResult<ArrayList<CommonlyUsedAddressModel>> returnResult = new APIResult<ArrayList<CommonlyUsedAddressModel>>();  
			try {
				if (!NetUtils.isNetworkConnected(appContext))
				{ 
					returnResult.Code = 1;
					returnResult.Msg = "请检查网络!";
				} else {
					String url = "http://api.shop.example/api/UserCommonlyUsedAddress/GetCommonlyUsedAddress";
					returnResult = dbHelper.LoadData(appContext, url);
					if(!StringUtil.isNullOrEmpty(returnResult.JsonData)){
						// Parsed into a list only when the payload is non-empty; otherwise Data is
						// left unset.
						returnResult.Data = CommonlyUsedAddressModel.parseList(returnResult.JsonData);
					} 
				} 
	    	} catch (Exception e) { 
	    		e.printStackTrace();
	    		returnResult.Code = 1;
	    		returnResult.Msg = "系统错误!";
	    	} finally{ 
	    		dbHelper.close();
	    	}
			return returnResult;
		}
		
		//修改常用地址
		public static APIResult<Boolean> ModifyCommonlyUsedAddress(AppContext appContext, String id, String name, String address, String lon,String lat,int Type){
			APIResult<Boolean> returnResult = new APIResult<Boolean>();
			
			try {
				if (!NetUtils.isNetworkConnected(appContext))
				{
					returnResult.Code = 1;
					returnResult.Msg = "请检查网络!";
				} else {
					String url = "http://api.shop.example/api/UserCommonlyUsedAddress/ModifyCommonlyUsedAddress";
					
					JSONObject json = new JSONObject();
					// The String fields are dropped from the body when null, since JSONObject.put
					// removes a key given null. Type is an int, so it is always sent.
					json.put("Id", id);
					json.put("Name", name);
					json.put("Address", address);
					json.put("Lon", lon);
					json.put("Lat", lat);
					json.put("Type", Type);
					
					HttpResult result = ApiClient.http_post(appContext, url, json, "");
					
					returnResult.parse(result);
				}
			} catch (Exception e) { 
				e.printStackTrace();
				returnResult.Code = 1;
				returnResult.Msg = "系统错误!";
			}
			
			return returnResult;
		}
		
		//删除常用地址
		public static APIResult<Boolean> DeleteCommonlyUsedAddress(AppContext appContext, String id){
			APIResult<Boolean> returnResult = new APIResult<Boolean>();
			
			try {
				if (!NetUtils.isNetworkConnected(appContext))
				{
					returnResult.Code = 1;
					returnResult.Msg = "请检查网络!";
				} else {
					String url = "http://api.shop.example/api/UserCommonlyUsedAddress/DeleteCommonlyUsedAddress";
					
					JSONObject json = new JSONObject();
					// Only Id is sent; a null id means the body is empty.
					json.put("Id", id);
					
					HttpResult result = ApiClient.http_post(appContext, url, json, "");
					
					returnResult.parse(result);
				}
			} catch (Exception e) { 
				e.printStackTrace();
				returnResult.Code = 1;
				returnResult.Msg = "系统错误!";
			}
			
			return returnResult;
		}
}
