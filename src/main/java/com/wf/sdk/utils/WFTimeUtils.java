/*
 * Formats and computes dates with SimpleDateFormat patterns in the default locale and time zone.
 * Each method builds its own formatter except getMMCPSTime, which replaces the shared static one
 * on every call.
 */
package com.wf.sdk.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class WFTimeUtils {  
	public static final String TIME_SHORT_FORMAT	= "HH:mm";
    /**
     * Example output: 20140610 10:58:06.
     */
    public static final String TIME_LONG_FORMAT		= "yyyyMMdd HH:mm:ss";
    public static final String TIME_MONTH_DATE_FORMAT = "MM月dd日";  
    public static final String TIME_DATA_TIME_FORMAT  = "MM月dd日  HH:mm";  
    public static final String SHORT_FORMAT			= "yyyy-MM-dd";
    public static final String LONG_FORMAT			= "yyyy-MM-dd HH:mm:ss";
    public static final String MM_CPS_FORMAT = "yyyy/MM/dd HH:mm:ss";
    public static final String TIME_FORMAT          = "HH:mm:ss";
    private static SimpleDateFormat formatter ;  
    static{
    	formatter = new SimpleDateFormat ();
    }
    
    /**
     * Formats a millisecond timestamp, for example as 2014/06/10 10:58:06.
     */
    public static String getMMCPSTime(long timeMillis){
    	formatter = new SimpleDateFormat(MM_CPS_FORMAT);
    	return formatter.format(new Date(timeMillis));
    }
    
    /**
     * 格式化为yyyy-MM-dd HH:mm:ss
     * 例如2014-06-10 10:58:06
     * @return
     */
    public static String getNowDate (){  
    	Date date = new Date();
    	SimpleDateFormat formatter = new SimpleDateFormat ( LONG_FORMAT );
        return formatter.format(date);  
    }
    
    /**
     * 取格式化为yyyyMMdd的当前日期
     * @return
     */
    public static String getNowDateShort (){  
    	Date date = new Date ();
    	SimpleDateFormat formatter = new SimpleDateFormat ( "yyyyMMdd" );
        return formatter.format ( date );
    }
    
    /**
     * 取指定格式的第二天日期，解析失败时返回空串
     * @param curDateStr
     * @param formatter
     * @return
     */
    public static String getNextDate (String curDateStr, String formatter){
    	 SimpleDateFormat simpleDateFormat = new SimpleDateFormat ( formatter);
    	 String nextDayDate = "";
		try {
			Date curDate = simpleDateFormat.parse(curDateStr);
			Date nextDate = new Date (curDate.getTime());
			// Date normalises day overflow, so a day past the month's end rolls over: "20140630"
			// with "yyyyMMdd" gives "20140701".
			nextDate.setDate(curDate.getDate() + 1);
			nextDayDate = simpleDateFormat.format (nextDate);
		} catch (ParseException e) {
		}
		// An unparseable input yields an empty string, not null.
		return nextDayDate;
    }
    
	/** 
	 * 获得当日零点零分零秒的时间戳
	 * @return
	 */
	public static long getZeroTime () {
		// Clears the hour, minute, second and millisecond of the current local time, giving
		// midnight at the start of today in the default time zone. The order of the set calls does
		// not matter.
		Calendar calendar = Calendar.getInstance ();
		calendar.set (Calendar.HOUR_OF_DAY, 0);
		calendar.set (Calendar.SECOND, 0);
		calendar.set (Calendar.MINUTE, 0);
		calendar.set (Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis ();
	}
}
