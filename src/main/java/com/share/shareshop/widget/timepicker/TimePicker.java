package com.share.shareshop.widget.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Date and time picker in one row: year / month / day hour : minute, each a number wheel. It starts
 * at the current minute; the year runs from this year to the next. The day wheel follows the
 * length of the chosen month.
 */
public class TimePicker extends LinearLayout {

	private NumberPicker yearPicker;
	private NumberPicker monthPicker;
	private NumberPicker dayPicker;
	private NumberPicker hourPicker;
	private NumberPicker minutePicker;

	public TimePicker(Context context) {
		super(context);
		init(context);
	}

	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);

		yearPicker = addPicker(context, year, year + 1, year);
		addSeparator(context, "/");
		monthPicker = addPicker(context, 1, 12, now.get(Calendar.MONTH) + 1);
		addSeparator(context, "/");
		dayPicker = addPicker(context, 1, now.getActualMaximum(Calendar.DAY_OF_MONTH),
				now.get(Calendar.DAY_OF_MONTH));
		addSeparator(context, " ");
		hourPicker = addPicker(context, 0, 23, now.get(Calendar.HOUR_OF_DAY));
		addSeparator(context, ":");
		minutePicker = addPicker(context, 0, 59, now.get(Calendar.MINUTE));

		NumberPicker.OnValueChangeListener monthChanged = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDayRange();
			}
		};
		yearPicker.setOnValueChangedListener(monthChanged);
		monthPicker.setOnValueChangedListener(monthChanged);
	}

	private NumberPicker addPicker(Context context, int min, int max, int value) {
		NumberPicker picker = new NumberPicker(context);
		picker.setMinValue(min);
		picker.setMaxValue(max);
		picker.setValue(value);
		picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		addView(picker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return picker;
	}

	private void addSeparator(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Keeps the day within the chosen month, e.g. 31 becomes 30 when April is chosen.
	 */
	private void updateDayRange() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
		int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		int day = Math.min(dayPicker.getValue(), maxDay);
		dayPicker.setMaxValue(maxDay);
		dayPicker.setValue(day);
	}

	public DateTime getDateTime() {
		return new DateTime(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue(),
				hourPicker.getValue(), minutePicker.getValue());
	}

	/**
	 * A picked date and time; month runs 1 to 12.
	 */
	public static class DateTime {
		public final int year;
		public final int month;
		public final int day;
		public final int hour;
		public final int minute;

		public DateTime(int year, int month, int day, int hour, int minute) {
			this.year = year;
			this.month = month;
			this.day = day;
			this.hour = hour;
			this.minute = minute;
		}

		/**
		 * The time at the start of the picked minute, in the default time zone.
		 */
		public Date convertToDate() {
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(year, month - 1, day, hour, minute, 0);
			return c.getTime();
		}
	}
}
