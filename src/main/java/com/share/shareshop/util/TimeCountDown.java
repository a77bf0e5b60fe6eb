/*
 * Counts down to endTime on a java.util.Timer. Each tick is passed through a Handler to the thread
 * that created the object, where the remaining time is split into two-digit day, hour, minute and
 * second arrays for the listener. Remaining time is derived from the tick count multiplied by
 * period, not from the clock. The expected order is to set the listener and then call start, which
 * fires onPrepareCountDown. Reaching zero stops the timer and fires onFinishCountDown; cancel
 * stops it without a callback.
 */
package com.share.shareshop.util;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class TimeCountDown {
	
	// 数据
	private int id = 0;
	private int type = TYPE_DAY;
	/**
	 * Absolute deadline in milliseconds, measured on the same clock as startTimeMill.
	 */
	private long endTime;
	private long period = DEFAULT_PERIOD;
	private long delay = DEFAULT_DELAY;
	private TimeCountDownListener countDownListener;
	
	// 类私有变量
	private long startTimeMill = -1;
	private int refreshTimes = 0;
	private Timer timerCountDown;
	private static final int TYPE_HOUR = 1;
	private static final int TYPE_DAY = 2;
	private static final int DEFAULT_PERIOD = 1000;
	private static final int DEFAULT_DELAY = 0;
	private static final int DEFAULT_TYPE = TYPE_DAY;
	
	
	

	public interface TimeCountDownListener {
		/**
		 * 倒计时分别为天、小时、秒、分
		 */
		public void onRefreshTime(char[] dayVule, char[] hourVule, char[] secondVule, char[] minuteVule);
		
		public void onPrepareCountDown();
		
		public void onFinishCountDown();
	}
	
	/**
	 * Runs on the Timer thread, so it only posts a message; the listener is called from
	 * handlerCountDown.
	 */
	private TimerTask timerTaskCountDownTime = new TimerTask() {
		public void run() {
			Message message = new Message();
			message.what = 1;
			handlerCountDown.sendMessage(message);
		}
	};

	private Handler handlerCountDown = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {

				refreshTimes ++;
				
				// Example: startTimeMill 1000, endTime 11000 and period 1000 give 9000 ms on the
				// first tick and 8000 ms on the second.
				long countDownTimes = endTime - period * refreshTimes - startTimeMill;
				long hour = 0, day = 0, minute = 0, second = 0;
		
				// 如果是小时
				if(type == TYPE_HOUR)
				{
					// Hours are not capped at 24 in this mode; 90,000,000 ms gives 25.
					hour = countDownTimes / (3600 * 1000);
				}
				// 如果是天
				else if(type == TYPE_DAY)
				{
					// Example: 90,061,000 ms gives day 1, hour 1, minute 1 and second 1.
					day = countDownTimes / (3600 * 1000 * 24);
					hour = countDownTimes % (3600 * 1000 * 24) / (3600 * 1000);
				}
				// 共同的参数
				minute = countDownTimes % (3600 * 1000) / (60 * 1000);
				second = countDownTimes % (60 * 1000) / 1000;

				// Less than one second left, or a negative value, counts as finished; 999 ms gives
				// all zeros.
				if (day > 0 || hour > 0 || minute > 0 || second > 0) {
					if (countDownListener != null) {
				
						// In TYPE_HOUR mode the day array stays "00".
						char[] dayVule = {'0','0'};
						char[] hourVule = textVule(hour);
						char[] secondVule = textVule(second);
						char[] minuteVule = textVule(minute);
						
						if(type == TYPE_DAY)
						{
							dayVule = textVule(day);
						}
						
						// Seconds are passed before minutes, matching the order in onRefreshTime.
						countDownListener.onRefreshTime(dayVule, hourVule, secondVule, minuteVule);
					}
				} else {
					timerCountDown.cancel();
					if (countDownListener != null) {
						countDownListener.onFinishCountDown();
					}
				}
			}
		}
	};

	private char[] textVule(long l) {
		// Pads to at least two digits, so 5 gives "05"; values over 99 give longer arrays, such as
		// 125 with three characters.
		return String.format("%02d", l).toCharArray();
	}

	private TimeCountDown(int type, long startTimeMill, long endTime, long period, long delay,
			TimeCountDownListener timeRefreshListener)
	{
		if(type == TYPE_DAY || type == TYPE_HOUR)
		{
			this.type = type;
		}
		this.endTime = endTime;
		this.period = period;
		this.delay = delay;
		this.countDownListener = timeRefreshListener;
		// delay is added because the first tick fires only after delay; with delay 2000, the ticks
		// are counted from two seconds after the start time.
		this.startTimeMill = (startTimeMill < 0 ? System.currentTimeMillis() : startTimeMill) + delay;
	}
	
	/**
	 * 创建
	 * 
	 * @param startTimeMill
	 *            现在的时间 (-1，获取到启动时的时间)
	 * @param endTime
	 *            结束时间（和现在的时间相距多长）
	 */
	public TimeCountDown(long startTimeMill, long endTime) {
		// Uses day mode, a one-second period, no delay and no listener.
		this(DEFAULT_TYPE, startTimeMill, endTime, DEFAULT_PERIOD, DEFAULT_DELAY, null);
	}
	
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public TimeCountDownListener getTimeRefreshListener() {
		return countDownListener;
	}

	public void setTimeRefreshListener(TimeCountDownListener timeRefreshListener) {
		this.countDownListener = timeRefreshListener;
	}

	// 开启线程开始计时
	public void start() {
		if(countDownListener != null)
		{
			countDownListener.onPrepareCountDown();
		}
		timerCountDown = new Timer();
		// A fixed rate keeps the tick count multiplied by period close to the real elapsed time,
		// which the remaining-time calculation relies on.
		timerCountDown.scheduleAtFixedRate(timerTaskCountDownTime, delay, period);
	}
	
	// 取消线程开始计时
	public void cancel() {
		// Resets the tick count so the next countdown is measured from zero.
		refreshTimes = 0;
        if(timerCountDown != null)
        {
        	timerCountDown.cancel();
        }
    }

}
