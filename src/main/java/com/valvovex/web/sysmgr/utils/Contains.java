/*
 * Gathers fixed values: an SMS template code and sign name for password recovery, and the names of
 * the two HBase tables for GPS history and trips. The nested Config holds default location
 * settings for a new user.
 */
package com.valvovex.web.sysmgr.utils;

/**
 * 常量
 */
public class Contains {

    /** 找回密码短信模板 */
    public static final String TEMPLATE_CODE = "SMS_000000001";
    /** 短信签名 */
    public static final String SIGN_NAME = "车辆监控平台";
    /** hbase GPS历史表 */
    public static final String T_GPS_HIS = "t_gps_his";
    /** hbase 行程表 */
    public static final String GPS_TRIP = "t_gps_trip";

    /**
     * The private constructors here and in Config stop anyone creating instances; the values are
     * reached only through the class names.
     */
    private Contains() {
    }

    /** 新用户的默认定位参数配置 */
    public static class Config {
        public static final Integer GPS_INTERVAL = 10;
        public static final String AGG_FLAG = "1";
        public static final String AGG_LEVEL = "12";
        public static final String AGG_NUM = "100";
        public static final String PARSE_MAP = "1";
        public static final Integer ALARM_INTERVAL = 30;
        public static final String STREAM = "1";
        public static final Integer CLOSE_MONITOR = 30;
        public static final Integer CLOSE_VIDEO = 5;
        public static final Integer MAX_MONITOR = 4;
        public static final Integer CAR_NUM_SHOW = 1;

        private Config() {
        }
    }
}
