package com.valvovex.web.lbs.service.impl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 轨迹去噪：去掉无效坐标，以及与上一个有效点之间需超过最大车速才能到达的跳点
 */
public class RemoveGPSNoise {

    /** 最大可信车速 m/s (约180km/h) */
    private static final double MAX_SPEED = 50.0;
    /** 同一秒内允许的定位漂移 m */
    private static final double MIN_DRIFT = 50.0;
    private static final double EARTH_RADIUS = 6378137.0;

    private RemoveGPSNoise() {
    }

    /**
     * @param list 按时间排序的轨迹点(latitude、longitude、gpsTime)
     * @return data: 去噪后的轨迹点
     */
    public static Map<String, Object> getGps(List<Map<String, Object>> list) {
        List<Map<String, Object>> data = new ArrayList<>();
        Map<String, Object> last = null;
        for (Map<String, Object> point : list) {
            double lat = toDouble(point.get("latitude"));
            double lng = toDouble(point.get("longitude"));
            if (Double.isNaN(lat) || Double.isNaN(lng) || (lat == 0 && lng == 0)
                    || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
                continue;
            }
            if (last != null) {
                double distance = distance(toDouble(last.get("latitude")), toDouble(last.get("longitude")), lat, lng);
                long seconds = Math.abs(time(point) - time(last)) / 1000;
                if (distance > Math.max(MIN_DRIFT, seconds * MAX_SPEED)) {
                    continue;
                }
            }
            data.add(point);
            last = point;
        }
        Map<String, Object> result = new HashMap<>();
        result.put("data", data);
        return result;
    }

    private static double toDouble(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** 定位时间，取gpsTime，无法解析时取rowkey的时间部分 */
    private static long time(Map<String, Object> point) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(point.get("gpsTime"))).getTime();
        } catch (ParseException e) {
            String rowKey = String.valueOf(point.get("TABLE_ROWKEY"));
            try {
                return new SimpleDateFormat("yyyyMMddHHmmss").parse(rowKey.substring(rowKey.lastIndexOf(':') + 1))
                        .getTime();
            } catch (ParseException ex) {
                return 0;
            }
        }
    }

    /** 两点间球面距离 m */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
    }
}
