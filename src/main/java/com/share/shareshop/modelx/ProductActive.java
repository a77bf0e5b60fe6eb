/*
 * Extends a product with group-buy or flash-sale timing and limits, and turns them into display
 * text. getStime, getEtime and getNTime parse the start, end and server time strings through
 * AppContext.formatTimeMillis. They cache the results in sTime, eTime and nTime. getActiceState
 * compares a reference instant, serverTime plus secound seconds, against the start and end to pick
 * state 1, 2 or 3. getActiceStateInfo maps that state and ProType to a message, using getTimeStr
 * for countdowns. getZl derives a discount label from the current and original prices.
 */
package com.share.shareshop.modelx;

import com.share.shareshop.AppContext;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 带有活动信息的商品
 */
public class ProductActive extends Product {

	private static final long serialVersionUID = -4437651279415534120L;

	/**
	 * DecimalFormat is not thread-safe, so each thread gets its own instance; the pattern "0.0"
	 * always prints one decimal place, as in 7.5 or 10.0.
	 */
	private static final ThreadLocal<DecimalFormat> priceFormat = new ThreadLocal<DecimalFormat>() {
		@Override
		protected DecimalFormat initialValue() {
			return new DecimalFormat("0.0");
		}
	};

	private String EndTime;// 结束时间
	private String StartTime; // 开始时间
	private String nowdate; // 服务器当前时间
	private String TuanUrl;// 外链
	private int ProType;// 产品类型(1:团购 ,2:秒杀)获取
	private boolean IsExternalTuan;// 是否是外链(false 为自己系统,true为外链)
	private String TuanOrMiaoID;// 团购秒杀的id用来获取详情
	
	
	private int sellTypeId;

	
	public int getSellTypeId() {
		return sellTypeId;
	}

	public void setSellTypeId(int sellTypeId) {
		this.sellTypeId = sellTypeId;
	}


	// 五二系列
	private String UseStartTime;// 使用开始时间(有效期)
	private String UseEndTime;// 使用结束时间
	private int AllowNum;// 订单最大购买数量-限购
	private int MustNum;// 订单最小购买数量-限购
	private boolean IsFocus;// 是否关注
	private List<ActiveSupport> TuanType;// 坑团支持的选项

	
	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getNowdate() {
		return nowdate;
	}

	public void setNowdate(String nowdate) {
		this.nowdate = nowdate;
	}

	public String getTuanUrl() {
		return TuanUrl;
	}

	public void setTuanUrl(String tuanUrl) {
		TuanUrl = tuanUrl;
	}

	public int getProType() {
		return ProType;
	}

	public void setProType(int proType) {
		ProType = proType;
	}

	public boolean isIsExternalTuan() {
		return IsExternalTuan;
	}

	public void setIsExternalTuan(boolean isExternalTuan) {
		IsExternalTuan = isExternalTuan;
	}

	public String getTuanOrMiaoID() {
		return TuanOrMiaoID;
	}

	public void setTuanOrMiaoID(String tuanOrMiaoID) {
		TuanOrMiaoID = tuanOrMiaoID;
	}

	public String getUseStartTime() {
		return UseStartTime;
	}

	public void setUseStartTime(String useStartTime) {
		UseStartTime = useStartTime;
	}

	public String getUseEndTime() {
		return UseEndTime;
	}

	public void setUseEndTime(String useEndTime) {
		UseEndTime = useEndTime;
	}

	public int getAllowNum() {
		return AllowNum;
	}

	public void setAllowNum(int allowNum) {
		AllowNum = allowNum;
	}

	public int getMustNum() {
		return MustNum;
	}

	public void setMustNum(int mustNum) {
		MustNum = mustNum;
	}

	public boolean isIsFocus() {
		return IsFocus;
	}

	public void setIsFocus(boolean isFocus) {
		IsFocus = isFocus;
	}

	public List<ActiveSupport> getTuanType() {
		return TuanType;
	}

	public void setTuanType(List<ActiveSupport> tuanType) {
		TuanType = tuanType;
	}

	/**
	 * State 1 gives a countdown to the start. State 2 gives a countdown to the end for ProType 1
	 * and a fixed in-progress text otherwise. State 3 gives an ended text chosen by ProType. Any
	 * ProType other than 1 is treated here like a flash sale.
	 */
	public String getActiceStateInfo(long serverTime,long secound) {
		int state = getActiceState(serverTime,secound);
		String info = "";
		switch (state) {
		case 1:
			info = "还有" + getStartTimeStr(serverTime,secound) + "开始";
			break;
		case 2:
			if (ProType == 1) {
				info = "还剩" + getEndTimeStr(serverTime,secound) + "结束";
			} else {
				info = "秒杀中";
			}
			break;
		case 3:
			if (ProType == 1) {
				info = "团购已结束";
			} else {
				info = "秒杀已结束";
			}
			break;
		}
		return info;
	}

	/**
	 * -1 marks a time not yet parsed. Each getter fills its field on first call and reuses it
	 * after that, so the cached value reflects the string as it was at that first call.
	 */
	private long eTime = -1;
	private long sTime = -1;
	private long nTime = -1;

	private String getStartTimeStr(long serverTime, long secound) {
		return getTimeStr(getStime(), serverTime + secound * 1000);
	}
	private String getEndTimeStr(long serverTime, long secound) {
		return getTimeStr(getEtime(), serverTime + secound * 1000);
	}

	/**
	 * Splits st minus nt milliseconds into whole hours, minutes and seconds. For example,
	 * 3,725,000 ms gives 1时2分5秒. Hours are not wrapped at 24, and a difference below one second,
	 * or a negative one, gives 0时0分0秒.
	 */
	private String getTimeStr(long st, long nt) {
		long cTime = st - nt;
		int h = 60 * 60 * 1000;
		int m = 60 * 1000;
		int s = 1000;
		int hours = 0;
		int minute = 0;
		int sounced = 0;
		if (cTime >= h) {
			hours = (int) (cTime / h);
		}
		if (cTime >= m) {
			minute = (int) ((cTime % h) / m);
		}
		if (cTime >= s) {
			sounced = (int) (((cTime % h) % m) / s);
		}
		StringBuffer buf = new StringBuffer();
		buf.append(hours).append("时").append(minute).append("分")
				.append(sounced).append("秒");
		return buf.toString();
	}

	/**
	 * Shows the current price in tenths of the original price. For example, 45 now against 60
	 * before gives 7.5, shown as "7.5折", and equal prices give "10.0折".
	 */
	public String getZl() {
		if (getProOldPrice() <= 0)
			return "10折";
		double tmp = getProNowPrice() / getProOldPrice() * 10;
		return formatZl(tmp) + "折";
	}

	private String formatZl(double d) {
		return priceFormat.get().format(d);
	}

	/**
	 * The reference instant is serverTime plus secound times 1000 milliseconds. At or before the
	 * start it is state 1. Strictly between start and end with stock above 0 it is state 2.
	 * Anything else is state 3, including a sold-out item inside the window and an instant exactly
	 * at the end.
	 */
	public int getActiceState(long serverTime,long secound) {
		long st = getStime();
		long et = getEtime();

		long time = serverTime + secound * 1000;
		if (time <= st) {
			// 未开始
			return 1;
		} else if (time > st && time < et && getProStock() > 0) {
			// 活动中
			return 2;
		} else {
			// 已结束
			return 3;
		}
	}

	public long getEtime() {
		if (eTime == -1) {
			eTime = AppContext.formatTimeMillis(EndTime);
		}
		return eTime;
	}

	public long getStime() {
		if (sTime == -1) {
			sTime = AppContext.formatTimeMillis(StartTime);
		}
		return sTime;
	}

	/**
	 * The state methods do not use this value; they take the server time as a parameter instead.
	 */
	public long getNTime() {
		if (nTime == -1) {
			nTime = AppContext.formatTimeMillis(nowdate);
		}
		return nTime;
	}

}
