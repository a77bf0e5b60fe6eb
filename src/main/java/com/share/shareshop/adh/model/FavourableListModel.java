/*
 * Holds one discounted product entry (ProType 1 group buy, 2 flash sale) and derives its state,
 * countdown text and discount label. The start, end and now timestamps are parsed lazily from
 * their *String fields and cached in eTime, sTime and nTime, so those strings should be set before
 * the first time-based call. getActiceStateInfo gets a state from getActiceState and builds
 * countdown text through getTimeStr. getZl formats the price ratio through a per-thread
 * DecimalFormat.
 */
package com.share.shareshop.adh.model;

import com.share.shareshop.AppContext;

import java.text.DecimalFormat;

/**
 * 商城优惠标签 M
 * 
 */
public class FavourableListModel {

	public String getNowDateString() {
		return NowDateString;
	}

	public void setNowDateString(String nowDateString) {
		NowDateString = nowDateString;
	}

	public String getTuanUrl() {
		return TuanUrl;
	}

	public void setTuanUrl(String tuanUrl) {
		TuanUrl = tuanUrl;
	}

	public int getSort() {
		return Sort;
	}

	public void setSort(int sort) {
		Sort = sort;
	}

	public double getProNowPrice() {
		return ProNowPrice;
	}

	public void setProNowPrice(double proNowPrice) {
		ProNowPrice = proNowPrice;
	}

	public int getProType() {
		return ProType;
	}

	public void setProType(int proType) {
		ProType = proType;
	}

	public String getCompanyId() {
		return CompanyId;
	}

	public void setCompanyId(String companyId) {
		CompanyId = companyId;
	}

	public String getProPic() {
		return ProPic;
	}

	public void setProPic(String proPic) {
		ProPic = proPic;
	}

	public String getStartTimeString() {
		return StartTimeString;
	}

	public void setStartTimeString(String startTimeString) {
		StartTimeString = startTimeString;
	}

	public int getStock() {
		return Stock;
	}

	public void setStock(int stock) {
		Stock = stock;
	}

	public boolean isIsExternalTuan() {
		return IsExternalTuan;
	}

	public void setIsExternalTuan(boolean isExternalTuan) {
		IsExternalTuan = isExternalTuan;
	}

	public String getEndTimeString() {
		return EndTimeString;
	}

	public void setEndTimeString(String endTimeString) {
		EndTimeString = endTimeString;
	}

	public void setNowDate(String nowDate) {
		NowDate = nowDate;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public double getProOldPrice() {
		return ProOldPrice;
	}

	public void setProOldPrice(double proOldPrice) {
		ProOldPrice = proOldPrice;
	}

	public String getProName() {
		return ProName;
	}

	public void setProName(String proName) {
		ProName = proName;
	}

	private String NowDateString;
	private String NowDate;
	private String EndTimeString;
	private String EndTime;
	private String StartTimeString;
	private String StartTime;
	private String Id;
	private String ProPic;
	private String ProName;
	private double ProOldPrice;// 折前价格
	private double ProNowPrice;// 折后价格
	private int Sort;
	private int Stock;// 库存
	private boolean IsExternalTuan;// 是否外链团购
	private String TuanUrl;// 外链团购链接
	private int ProType;// 主动类型 1-团购 2-秒杀
	private String CompanyId;

	/**
	 * Cached millisecond values, where -1 means not parsed yet; if parsing itself yields -1, the
	 * string is parsed again on every call.
	 */
	private long eTime = -1;
	private long sTime = -1;
	private long nTime = -1;

	public String getActiceStateInfo(long serverTime, long secound) {
		String info = "";
		// getActiceState only returns 1, 2 or 3, so each case below sets info.
		int state = getActiceState(serverTime, secound);
		switch (state) {
		case 1: // 即将开始
			info = "还有" + getStartTimeStr(serverTime, secound) + "开始";
			break;
		case 2:// 进行中秒杀
			// While active, ProType 1 shows the time left until the end; any other type shows a
			// fixed in-progress label with no countdown.
			if (ProType == 1)
				info = "还剩" + getEndTimeStr(serverTime, secound) + "结束";
			else
				info = "秒杀中";
			break;
		case 3:// 已结束秒
			info = (ProType == 1 ? "团购已结束" : "秒杀已结束");
			break;
		}
		return info;
	}

	private String getStartTimeStr(long serverTime, long secound) {
		// secound is converted to milliseconds and added, e.g. serverTime 1,000,000 and secound 30
		// compare against 1,030,000.
		return getTimeStr(getStartTime(), serverTime + (secound * 1000));
	}

	private String getEndTimeStr(long serverTime, long secound) {
		return getTimeStr(getEndTime(), serverTime + (secound * 1000));
	}

	private String getTimeStr(long time1, long time2) {
		// A target already passed makes cTime negative, every guard below fails, and the text is
		// 0时0分0秒.
		long cTime = time1 - time2;
		int h = 1 * 60 * 60 * 1000;
		int m = 1 * 60 * 1000;
		int s = 1 * 1000;
		int hours = 0;
		int minute = 0;
		int sounced = 0;
		// Hours are not wrapped at 24 and sub-second remainders are dropped; e.g. cTime 3,725,000
		// gives 1 hour, remainder 125,000 gives 2 minutes and 5 seconds, so 1时2分5秒.
		if (cTime >= h) {
			hours = (int) (cTime / h);
		}
		if (cTime >= m) {
			minute = (int) ((cTime % h) / m);
		}
		if (cTime >= s) {
			sounced = (int) (cTime % h % m / s);
		}

		StringBuffer buf = new StringBuffer();
		buf.append(hours).append("时").append(minute).append("分").append(sounced)
				.append("秒");
		return buf.toString();
	}

	public String getZl() {
		if (getProOldPrice() <= 0)
			return "10折";
		// The ratio is scaled to tenths, e.g. now 75 and old 100 give 7.5, shown as 7.5折.
		double zl = (double) (getProNowPrice() / getProOldPrice()) * 10;
		return formatZl(zl) + "折";
	}

	/**
	 * DecimalFormat is not thread-safe, so each thread gets its own instance; pattern 0.0 always
	 * prints one decimal, e.g. 8 becomes 8.0.
	 */
	private static final ThreadLocal<DecimalFormat> priceFormat = new ThreadLocal<DecimalFormat>() {
		@Override
		protected DecimalFormat initialValue() {
			return new DecimalFormat("0.0");
		}
	};

	private String formatZl(double zl) {
		return priceFormat.get().format(zl);
	}

	/**
	 * 状态 1-即将开始 2-进行中 3-已结束
	 */
	public int getActiceState(long serverTime, long secound) {
		int state = 1;
		long startTime = getStartTime();
		long endTime = getEndTime();
		long serTime = serverTime + (secound * 1000);

		// A time exactly at start still counts as upcoming, a time at or after end counts as
		// finished, and zero stock ends the sale early even inside the window.
		if (serTime <= startTime)
			state = 1;// 即将开始
		else if (serTime > startTime && serTime < endTime && getStock() > 0)
			state = 2;// 进行中秒杀
		else
			state = 3;// 已结束秒

		return state;
	}

	public long getEndTime() {
		// After the first parse, later setEndTimeString calls do not change the result, because
		// eTime is no longer -1.
		if (eTime == -1)
			eTime = AppContext.formatTimeMillis(EndTimeString);
		return eTime;
	}

	public long getStartTime() {
		if (sTime == -1)
			sTime = AppContext.formatTimeMillis(StartTimeString);

		return sTime;
	}

	public long getNowDate() {
		if (nTime == -1)
			nTime = AppContext.formatTimeMillis(NowDateString);

		return nTime;
	}
}
