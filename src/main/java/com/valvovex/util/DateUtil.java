/*
 * Returns the current time as a java.util.Date or as a java.sql.Timestamp, both read from the
 * system clock at the moment of the call.
 */
package com.valvovex.util;

import java.sql.Timestamp;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

    private DateUtil() {
    }

    /** 当前时间 */
    public static Date getDate() {
        return new Date();
    }

    /** 当前系统时间戳 */
    public static Timestamp getSysCurrentTimestamp() {
        return new Timestamp(System.currentTimeMillis());
    }
}
