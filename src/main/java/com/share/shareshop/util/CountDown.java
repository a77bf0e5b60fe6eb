/*
 * Counts down from a start time to an end time and reports the time left as zero-padded strings
 * through a listener. A java.util.Timer fires a TimerTask every period, and the task posts a
 * message to a Handler. The handler counts ticks in refreshTimes, computes the time left and calls
 * onRefreshTime, and it cancels the timer and calls onFinishCountDown once hours, minutes and
 * seconds reach zero. Callers set the listener, call start, and may call cancel to stop.
 */
package com.share.shareshop.util;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @desc : 定时器
 */
public class CountDown {

    private static final int DEFAULT_PERIOD = 1000;
    private static final int DEFAULT_TYPE = 1;
    private static final int DEFAULT_DELAY = 0;
    private static final int TYPE_HOUR = 1;
    private static final int TYPE_DAY = 2;

    /* timer */
    private Timer timerCountDown;

    /* id */
    private int id = 0;

    /* 时间显示样式 */
    private int type = DEFAULT_TYPE;

    /* 时间间隔 ，默认1秒*/
    private long period = DEFAULT_PERIOD;

    /* 延迟开启计时器 */
    private long delay = DEFAULT_DELAY;

    /* 开始时刻*/
    private long startTimeMill = -1;
    /* 结束时刻*/
    private long endTime;
    /* 刷新次数 */
    private int refreshTimes = 0;

    /**
     * Runs on the Timer's background thread and only posts a message, so the time calculation and
     * listener calls happen on the Handler's thread.
     */
    private TimerTask timerTaskCountDownTime = new TimerTask() {

        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handlerCountDown.sendMessage(message);
        }
    };

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that builds the
     * CountDown; that thread must have one, such as the main thread.
     */
    private Handler handlerCountDown = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                refreshTimes = refreshTimes + 1;
                //差值
                long subDayTime = Math.max(0, endTime - period * refreshTimes - startTimeMill);

                long day = 0;
                long hour = 0;
                if (type == TYPE_HOUR) {
                    // In hour mode hours are not reduced modulo 24 and the day string is always
                    // "00", so 26 hours shows as "26".
                    hour = subDayTime / (60 * 60 * 1000);// 小时
                } else if (type == TYPE_DAY) {
                    day = subDayTime / (24 * 60 * 60 * 1000);// 天
                    hour = subDayTime % (24 * 60 * 60 * 1000) / (60 * 60 * 1000);// 小时
                }
                long minute = 0;
                long second = 0;
                minute = subDayTime % (60 * 60 * 1000) / (60 * 1000);// 分钟
                second = subDayTime % (60 * 1000) / 1000;// 秒

                // On reaching zero the timer is cancelled and onFinishCountDown fires, and the
                // same tick then still delivers a refresh with zero hours, minutes and seconds.
                if (hour == 0 && minute == 0 && second == 0) {
                    timerCountDown.cancel();
                    if (countDownListener != null) {
                        countDownListener.onFinishCountDown();
                    }
                }

                if (countDownListener != null) {
                    // Values below 10 get a leading zero, so 5 becomes "05".
                    String hourStr = hour > 9 ? String.valueOf(hour) : "0" + hour;
                    String minuteStr = minute > 9 ? String.valueOf(minute) : "0" + minute;
                    String SecondStr = second > 9 ? String.valueOf(second) : "0" + second;
                    if (type == TYPE_HOUR) {
                        countDownListener.onRefreshTime("00", hourStr, minuteStr, SecondStr);
                    } else if (type == TYPE_DAY) {
                        String dayStr = day > 9 ? String.valueOf(day) : "0" + day;
                        countDownListener.onRefreshTime(dayStr, hourStr, minuteStr, SecondStr);
                    }
                }

            }
        }
    };

    /* Listener */
    private CountDownListener countDownListener;

    private CountDown(int type, long startTime, long endTime, long period, long delay, CountDownListener listener) {
        if (type == TYPE_DAY || type == TYPE_HOUR) {
            this.type = type;
        }
        this.endTime = endTime;
        this.period = period;
        this.delay = delay;
        this.countDownListener = listener;
        // A negative start time means now, and the start delay is then added, so ticks are
        // measured from when the timer begins firing.
        if (startTime < 0) {
            startTime = System.currentTimeMillis();
        }
        startTimeMill = startTime + delay;
    }

    /**
     * Uses hour mode, a one-second period, no delay and no listener; set the listener before start
     * to receive callbacks.
     */
    public CountDown(long startTimeMill, long endTime) {
        this(TYPE_HOUR, startTimeMill, endTime, DEFAULT_PERIOD, DEFAULT_DELAY, null);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void start() {
        if (countDownListener != null) {
            countDownListener.onPrepareCountDown();
        }
        timerCountDown = new Timer();
        // The same TimerTask instance is scheduled on every call, and java.util.Timer throws
        // IllegalStateException for a task already scheduled or cancelled, so start can succeed
        // only once per CountDown, even after cancel.
        timerCountDown.scheduleAtFixedRate(timerTaskCountDownTime, delay, period);
    }

    public void cancel() {
        // Resets the tick count and stops the Timer; if start never ran, only the count is reset.
        refreshTimes = 0;
        if (timerCountDown != null) {
            timerCountDown.cancel();
        }
    }

    public CountDownListener getTimeRefreshListener() {
        return countDownListener;
    }

    public void setTimeRefreshListener(CountDownListener timeRefreshListener) {
        this.countDownListener = timeRefreshListener;
    }

    public interface CountDownListener {
        /**
         * 准备开启定时
         */
        void onPrepareCountDown();

        /**
         * 结束
         */
        void onFinishCountDown();

        /**
         * 刷新时间
         */
        void onRefreshTime(String day, String hour, String minute, String second);
    }
}
