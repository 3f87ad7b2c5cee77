/*
 * Drives five wheel views as a date or date-time picker: initDateTimePicker fills each wheel with
 * a numeric range, positions it and hooks year and month listeners, and getTime reads the
 * positions back as text. Year and month changes rebuild the day wheel's range from the month
 * length and the leap-year rule. hasSelectTime, fixed in the constructor, decides whether the hour
 * and minute wheels are shown and included. initDateTimePicker must run before getTime, since the
 * wheels only get their adapters there.
 */
package com.app.gotit.manager.ui.view.wheel;

import android.view.View;

import com.app.gotit.adapter.wheel.NumericWheelAdapter;
import com.app.gotit.manager.listener.OnWheelChangedListener;
import com.app.gotit.utils.GotitUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 时间设置
 */
public class WheelMain {

	private WheelView wheelViewYear;
	private WheelView wheelViewMonth;
	private WheelView wheelViewDay;
	private WheelView wheelViewHours;
	private WheelView wheelViewMinute;
	/**
	 * Evaluated once when the class loads; the year wheel's item index is an offset from this
	 * value, so item 0 is the year at load time.
	 */
	public static int START_YEAR = Calendar.getInstance().get(Calendar.YEAR);//默认开始年
	public static int END_YEAR = 2095;//默认结束年

	/**
	 * 是否选择了时间
	 */
	private boolean hasSelectTime = false;

	public WheelMain(WheelView wheelYear, WheelView wheel_month, WheelView wheel_day, WheelView wheel_hours, WheelView wheel_minute, boolean hasSelectTime) {
		this.wheelViewYear = wheelYear;
		this.wheelViewMonth = wheel_month;
		this.wheelViewDay = wheel_day;
		this.wheelViewHours = wheel_hours;
		this.wheelViewMinute = wheel_minute;
		this.hasSelectTime = hasSelectTime;
	}

	/**
	 * Date-only variant: hour and minute start at 0.
	 */
	public void initDateTimePicker(int year, int month, int day) {

		initDateTimePicker(year, month, day, 0, 0);
	}

	/**
	 * @Description: 弹出日期时间选择器
	 */
	public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
		// One-based month numbers as strings, checked against month + 1 to pick 31 or 30 days; a
		// month in neither list is February.
		String[] months_big = {"1", "3", "5", "7", "8", "10", "12"};
		String[] months_little = {"4", "6", "9", "11"};
		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);


		// 设置"年"的显示数据
		wheelViewYear.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wheelViewYear.setCyclic(true);// 可循环滚动
		// The year is converted to an index: year START_YEAR + 2 becomes item 2.
		wheelViewYear.setCurrentItem(year - START_YEAR);// 初始化时显示的数据


		// 设置"月"的显示数据
		wheelViewMonth.setAdapter(new NumericWheelAdapter(1, 12));
		// month is taken as zero-based, so 0 selects the first item, which shows 1.
		wheelViewMonth.setCyclic(true);
		// 设置"月"的显示数据
		wheelViewMonth.setCurrentItem(month);

		// 设置"日"的显示数据
		wheelViewDay.setCyclic(true);
		// 判断大小月及是否闰年,用来确定"日"的数据
		if (list_big.contains(String.valueOf(month + 1))) {
			wheelViewDay.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (list_little.contains(String.valueOf(month + 1))) {
			wheelViewDay.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// 闰年
			if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
				wheelViewDay.setAdapter(new NumericWheelAdapter(1, 29));
			else
				wheelViewDay.setAdapter(new NumericWheelAdapter(1, 28));
		}
		// day is one-based, so day 1 becomes item 0.
		wheelViewDay.setCurrentItem(day - 1);

		if (hasSelectTime) {
			wheelViewHours.setVisibility(View.VISIBLE);
			wheelViewMinute.setVisibility(View.VISIBLE);
			// 设置"小时"的显示数据
			wheelViewHours.setAdapter(new NumericWheelAdapter(0, 23));
			wheelViewHours.setCyclic(true);
			wheelViewHours.setCurrentItem(hour);

			wheelViewMinute.setAdapter(new NumericWheelAdapter(0, 59));
			wheelViewMinute.setCyclic(true);
			wheelViewMinute.setCurrentItem(minute);
		} else {
			wheelViewHours.setVisibility(View.GONE);
			wheelViewMinute.setVisibility(View.GONE);
		}
		// 添加"年"监听
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The new year index is turned back into a year; only the February branch depends
				// on it, e.g. a century year not divisible by 400 gets 28 days.
				int year_num = newValue + START_YEAR;

				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(wheelViewMonth.getCurrentItem() + 1))) {
					wheelViewDay.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(wheelViewMonth.getCurrentItem() + 1))) {
					wheelViewDay.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0)
						wheelViewDay.setAdapter(new NumericWheelAdapter(1, 29));
					else
						wheelViewDay.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		};
		// 添加"月"监听
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num))) {
					wheelViewDay.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(month_num))) {
					wheelViewDay.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					// The leap test uses the year wheel's current index plus START_YEAR, the same
					// rule as in the year listener.
					if (((wheelViewYear.getCurrentItem() + START_YEAR) % 4 == 0 && (wheelViewYear.getCurrentItem() + START_YEAR) % 100 != 0) || (wheelViewYear.getCurrentItem() + START_YEAR) % 400 == 0)
						wheelViewDay.setAdapter(new NumericWheelAdapter(1, 29));
					else
						wheelViewDay.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		};
		// Each call registers another pair of listeners on these wheels.
		wheelViewYear.addChangingListener(wheelListener_year);
		wheelViewMonth.addChangingListener(wheelListener_month);

	}

	public String getTime() {
		StringBuffer sb = new StringBuffer();
		if (!hasSelectTime) {
			// Without time the text is year-month-day, with the month and day indexes shifted by
			// one and passed through GotitUtils.changeNum; with time, hour and minute follow after
			// a space, separated by a colon, unshifted since their ranges start at 0.
			sb.append((wheelViewYear.getCurrentItem() + START_YEAR)).append("-").append(GotitUtils.changeNum(wheelViewMonth.getCurrentItem() + 1))
					.append("-").append(GotitUtils.changeNum(wheelViewDay.getCurrentItem() + 1));
		} else {
			sb.append((wheelViewYear.getCurrentItem() + START_YEAR)).append("-").append(GotitUtils.changeNum(wheelViewMonth.getCurrentItem() + 1))
					.append("-").append(GotitUtils.changeNum(wheelViewDay.getCurrentItem() + 1)).append(" ").append(GotitUtils.changeNum(wheelViewHours.getCurrentItem()))
					.append(":").append(GotitUtils.changeNum(wheelViewMinute.getCurrentItem()));
		}
		return sb.toString();
	}

}
