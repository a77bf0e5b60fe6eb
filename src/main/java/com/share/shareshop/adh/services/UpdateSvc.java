/*
 * Asks the update endpoint for APK version information and returns an APIResult whose Data is the
 * parsed ApkUpdateModel. It follows the same pattern as the order services: build the URL, load
 * it, parse the response and close the helper in finally.
 */
package com.share.shareshop.adh.services;

import com.share.shareshop.AppContext;
import com.share.shareshop.adh.helper.DBUtil;
import com.share.shareshop.adh.helper.ParamsArray;
import com.share.shareshop.adh.model.APIResult;
import com.share.shareshop.adh.model.ApkUpdateModel;

public class UpdateSvc {

	/**
	 * 获取更新的APK数据信息
	 * @param appContext
	 * @param numberval
	 * @return
	 */
	public static APIResult<ApkUpdateModel> GetUpdate(
			AppContext appContext, int numberval) {
		DBUtil<ApkUpdateModel> dbHelper =  new DBUtil<ApkUpdateModel>(appContext);
		APIResult<ApkUpdateModel> apiResult;
		try {
			String url = "http://api.shop.example/api/SoftwareUpdate/Index";
			ParamsArray params = new ParamsArray();
			// DownloadManager passes the installed app's version code as number. type is a fixed
			// string sent on every request.
			params.put("number", numberval);
			params.put("type", "AidianhuiCode");
			url = ApiClient.makeGetUrl(url, params);
			
			apiResult = dbHelper.LoadData(appContext, url);
			
			ApkUpdateModel arrayList = ApkUpdateModel.parse(apiResult.JsonData);
			apiResult.Data = arrayList;
		} finally {
			dbHelper.close();
		}
		return apiResult;
	}
}
