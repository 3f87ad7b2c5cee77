/*
 * Date and time helpers built on SimpleDateFormat. They parse and re-format date strings, render
 * the current time or an epoch-millis value, and turn a past timestamp into a localized "time ago"
 * label. They also map localized weekday names to Calendar-style numbers, split a month/day
 * selection string into number arrays, and format a millisecond duration as a clock. Each call
 * builds its own formatter in the default locale, so no formatter state is shared between calls.
 */
package com.app.gotit.utils;

import android.content.Context;
import android.text.TextUtils;

import com.app.gotit.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	
	/**
	 * 时间戳转换
	 */
	@SuppressWarnings("unused")
	public static Date format(Date date,String formatString){
		 // Formatting and then reparsing drops every field the pattern lacks; for example,
		 // "yyyy-MM-dd" turns any time of day into midnight of that date. If the formatted text
		 // cannot be parsed back, the method returns null.
		 Date ret=null;
        SimpleDateFormat sdf = new SimpleDateFormat(formatString);
        String formatted = sdf.format(date);//返回String类型
        try {    
        	ret=sdf.parse(formatted);//返回Date类型
        } catch (ParseException e) {    
        }  
        return ret ; 
	}
	
	/**
	 * 时间戳转换
	 */
	public static Date format(String date,String formatString){
		 // Returns null when the string does not match the pattern. SimpleDateFormat is lenient by
		 // default, so out-of-range fields roll over instead of failing.
		 Date ret=null;
        SimpleDateFormat sdf = new SimpleDateFormat(formatString);
        try {    
        	ret = sdf.parse(date);//返回Date类型
        } catch (ParseException e) {    
        }  
        return ret ; 
	}
	
	/**
	 * 时间戳转换
	 * @param date
	 * @param formatString
	 * @return
	 */
	public static String formatForDate(Date date,String formatString){
		SimpleDateFormat sdf = new SimpleDateFormat(formatString);
		return sdf.format(date);
	}
	
	
	/**
	 * 时间戳转换
	 * @param dateString 默认时间格式为yyyy-MM-dd HH:mm:ss
	 * @param formatString
	 * @return
	 */
	public static String formatForString(String dateString,String formatString){
		// The input must follow "yyyy-MM-dd HH:mm:ss". Any failure, including a null input, prints
		// the stack trace and returns null.
		SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatString); 
		String formate_date = null;
		try {
			Date date= sd.parse(dateString);  
			formate_date = simpleDateFormat.format(date);  
		} catch (Exception e) {
			e.printStackTrace();
		}  
		return formate_date;
	}
	
	/**
	 * 时间戳转换
	 * @param dateString 时间格式为defaultFormatString
	 * @param formatString
	 * @param defaultFormatString
	 * @return
	 */
	public static String formatForString(String dateString,String formatString,String defaultFormatString){
		// Same as the two-argument overload, except that the input is read with
		// defaultFormatString.
		SimpleDateFormat sd = new SimpleDateFormat(defaultFormatString);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatString); 
		String formate_date = null;
		try {
			Date date= sd.parse(dateString);  
			formate_date = simpleDateFormat.format(date);  
		} catch (Exception e) {
			e.printStackTrace();
		}  
		return formate_date;
	}
	
	/**
	 * 计算与当前时间的时间差
	 * @param newTime 格式为yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public static String getTimeDifference(Context context,String newTime){
		String ret = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date date = format.parse(newTime);
			Date currentDate = new Date();
			// A future newTime gives a negative distance, which leaves every unit at zero or
			// below, so the label falls back to the seconds text.
			long  distance = currentDate.getTime() - date.getTime();  
			// Year and month are whole totals, using 365-day years and 30-day months, so the chain
			// below picks the largest nonzero unit. For example, 40 days gives year 0 and month 1,
			// producing "1" plus the month text. Hour, minute and second are remainders after
			// whole days and hours.
			long  year = distance / 365 / 24 / 60 / 60 / 1000;//转化为年  
			long  month = distance / 30 / 24 / 60 / 60 / 1000;//转化为月 
			long  day = distance / (24 * 60 * 60 * 1000);//转化为天  
			long  hour = (distance / (60 * 60 * 1000) - day * 24);//除去天转化为小时  
			long  min = ((distance / (60 * 1000)) - day * 24 * 60 - hour * 60);//除去天和小时转化为分钟  
			long  sec = (distance / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);  
			
			if(year > 0){
				ret = year+context.getString(R.string.date_utils_year_text);
			}else if(month > 0){
				ret = month+context.getString(R.string.date_utils_month_text);
			}else if(day > 0){
				ret = day+context.getString(R.string.date_utils_day_text);
			}else if(hour > 0){
				ret = hour+context.getString(R.string.date_utils_hour_text);
			}else if(min > 0 && min > 30){
				ret = min+context.getString(R.string.date_utils_min_text);
			}else if(sec > 0){
				// The seconds label is shown without a count.
				ret = context.getString(R.string.date_utils_sec_text);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}  
		// This also covers a parse failure and a negative distance.
		if(TextUtils.isEmpty(ret)){
			ret = context.getString(R.string.date_utils_sec_text);
		}
		return ret;
	} 
	
	/**
	 * 通过星期值获取数字
	 * @param weekConstants
	 * @return 周一至周六为2-7，周日为1（Calendar.SUNDAY），其他为0
	 */
	public static int getWeekNum(Context context , String weekConstants){
		// Input is compared with the current locale's string resources, so a weekday name from
		// another language returns 0.
		int weekNum = 0;
		if(TextUtils.equals(context.getString(R.string.app_monday_text), weekConstants)){
			weekNum = 2;
		}else if(TextUtils.equals(context.getString(R.string.app_tuesday_text), weekConstants)){
			weekNum = 3;
		}else if(TextUtils.equals(context.getString(R.string.app_wednesday_text), weekConstants)){
			weekNum = 4;
		}else if(TextUtils.equals(context.getString(R.string.app_thursday_text), weekConstants)){
			weekNum = 5;
		}else if(TextUtils.equals(context.getString(R.string.app_friday_text), weekConstants)){
			weekNum = 6;
		}else if(TextUtils.equals(context.getString(R.string.app_saturday_text), weekConstants)){
			weekNum = 7;
		}else if(TextUtils.equals(context.getString(R.string.app_sunday_text), weekConstants)){
			weekNum = 1;
		}
		return weekNum;
	}
	
	/**
	 * 解析数据
	 * */
	public static long[][] parseDateMonthsAndDays(String value) {
		// Expects "months|days" with comma-separated numbers; for example, "1,3|5" gives
		// [[1,3],[5]]. Without a "|", both rows stay null. A bad number leaves that row filled
		// only up to it, with zeros after.
		long[][] values = new long[2][];
		try {
			String[] monthsAndDays = value.split("\\|");// 1,2,3,4,5,6,7,8,9,10,11,12|1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30,31
			String[] strMonth = monthsAndDays[0].split(",");
			String[] strDay = monthsAndDays[1].split(",");
			values[0] = new long[strMonth.length];
			values[1] = new long[strDay.length];
			int i = 0;
			for (String month : strMonth) {
				values[0][i++] = Long.valueOf(month);
			}
			int j = 0;
			for (String day : strDay) {
				values[1][j++] = Long.valueOf(day);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return values;
	}
	
	/**
	 * 获取指定格式的时间
	 * @param formatString
	 * @return
	 */
	public static String getTime(String formatString){  
		SimpleDateFormat sdf = new SimpleDateFormat(formatString);
		Date curDate = new Date(System.currentTimeMillis());
		return sdf.format(curDate);
	}
	
	
	/**
	 * 显示播放时间
	 * @param time
	 * @return
	 */
	public static String showTime(int time){
		// time is in milliseconds; for example, 3725000 gives 3725 s, 62 min and 1 h, so the
		// result is "01:02:05". Durations under an hour show only "MM:SS".
		int hour = 0;
		int minute = 0;
		int second = 0;
		second=time/1000;
		minute=second/60;
		hour=minute/60;
		second=second%60;
		minute=minute%60;
		String text = String.format("%02d:%02d", minute,second);
		if(hour>0){
			text = String.format("%02d:%02d:%02d", hour,minute,second);
		}
		return text;
	}
	
	/**
	 * 时间戳换成时间
	 */
	public static String dateForTimeInMillis(Long timeInMillis,String formatString){
		// timeInMillis is unboxed, so a null value throws NullPointerException.
		SimpleDateFormat sdf = new SimpleDateFormat(formatString);
		return sdf.format(new Date(timeInMillis));
	}
	
	
}
