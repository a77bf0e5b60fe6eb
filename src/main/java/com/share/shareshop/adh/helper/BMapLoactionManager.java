/*
 * Wraps a Baidu LocationClient that asks for high-accuracy bd09ll coordinates with addresses every
 * five seconds while it is started. Each fix arrives at the inner listener. The listener stores it
 * as the latest location, saves longitude, latitude and city code to preferences when latitude is
 * positive, and forwards it to the optional OnReceiveLocationListener. getCityName and
 * getAdressDetail read from that latest fix, and parseErrorCode turns SDK result codes into
 * messages.
 */
package com.share.shareshop.adh.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 
 * 百度地图定位助手类
 */
public class BMapLoactionManager {

	private LocationClient mLocClient = null;
	private BDLocation mLocData = null;
	private BMapLocationListenner mLsnLoc = null;
	private Context mAppContext;
	private OnReceiveLocationListener mLsnReceiveLocation;
	
	private String mCityName;
	private String mDetailAddr;
	
	public BMapLoactionManager(Context context) {
		mAppContext = context;
		try {
			initLocation();
		} catch (Exception e) {
			// Setup failures are only logged, so mLocClient can stay null afterwards;
			// startLocation and stopLoaction check for that.
			Log.e("BMap", String.valueOf(e.getMessage()), e);
		}
	}
	
	private void initLocation() {
		mLocClient = new LocationClient(mAppContext);
		// Starts as an empty BDLocation so the getters have an object before the first fix
		// arrives.
		mLocData = new BDLocation();
		mLsnLoc = new BMapLocationListenner();
		mLocClient.registerLocationListener(mLsnLoc);
		
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		// Scan span in milliseconds: one fix every 5000 ms while the client is started.
		option.setScanSpan(5000);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
	}
	
	public void setOnReceiveLocationListener(OnReceiveLocationListener lsn) {
		mLsnReceiveLocation = lsn;
	}
	
	public BDLocation getLocationData() {
		// Starts the client if needed but returns mLocData at once, which may still be the empty
		// placeholder or an earlier fix.
		if (!mLocClient.isStarted()) {
			mLocClient.start();
		}
		return mLocData;
	}
	
	public void startLocation() {
		if (mLocClient != null) {
			if (!mLocClient.isStarted()) {
				mLocClient.start();
			}
			mLocClient.requestLocation();
		}
	}
	
	public void stopLoaction() {
		if (mLocClient != null) {
			mLocClient.stop();
		}
	}

	public String getCityName() {
		if (mLocData != null) {
			// The cached name is refreshed only while mLocData is non-null, so after a null fix
			// the last known name is returned.
			mCityName = mLocData.getCity();
		}
		return mCityName;
	}

	public String getAdressDetail() {
		if (mLocData != null) {
			mDetailAddr = mLocData.getAddrStr();
		}
		return mDetailAddr;
	}
	
	/**
	 * Unlisted codes give an empty string, except that any code from 501 to 700 without its own
	 * case gets the generic key-check failure; 603 gives that message, while 502 has its own.
	 */
	public static String parseErrorCode(int errCode) {
		String errMsg = "";
		switch(errCode) {
		case 502:
			errMsg = "key参数错误";
			break;
		case 505:
			errMsg = "key不存在或者非法";
			break;
		case 601:
			errMsg = "key服务被开发者自己禁用";
			break;
		case 602:
			errMsg = "key mcode不匹配";
			break;
		default:
			if (errCode > 500 && errCode < 701) {
				errMsg = "key验证失败";
			}
			break;
		case 161:
			errMsg = "网络定位结果";
			break;
		case 162:
		case 163:
		case 164:
		case 165:
		case 166:
		case 167:
			errMsg = "服务端定位失败";
			break;
		case 61:
			errMsg = "GPS定位结果";
			break;
		case 62:
			errMsg = "扫描整合定位依据失败";
			break;
		case 63:
			errMsg = "网络异常，没有成功向服务器发起请求";
			break;
		case 65:
			errMsg = "定位缓存的结果";
			break;
		case 66:
			errMsg = "离线定位结果";
			break;
		case 67:
			errMsg = "离线定位失败";
			break;
		case 68:
			errMsg = "网络连接失败时，查找本地离线定位时对应的返回结果";
			break;
		}
		return errMsg;
	}
	
	private class BMapLocationListenner implements BDLocationListener {
		@SuppressLint("ShowToast")
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stored even when null, which makes the getters keep returning their previous values.
			mLocData = location;
			// Only fixes with a positive latitude are saved, so a fix with latitude 0 does not
			// overwrite the stored coordinates.
			if (location != null && location.getLatitude() > 0) {
				PreferenceUtils.setLng(mAppContext,location.getLongitude());
				PreferenceUtils.setLat(mAppContext,location.getLatitude());
				PreferenceUtils.setCityId(mAppContext,location.getCityCode());
			}
			
			if (mLsnReceiveLocation != null) {
				mLsnReceiveLocation.onReceiveLocation(location);
			}
		}
	}
	
	public interface OnReceiveLocationListener {
		public void onReceiveLocation(BDLocation location);
	}
}
