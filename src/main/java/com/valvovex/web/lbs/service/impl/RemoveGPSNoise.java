package com.valvovex.web.lbs.service.impl;

import com.valvovex.web.common.hadoop.HbaseDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 轨迹去噪：去掉无效坐标，以及与相邻有效点之间需超过最大车速才能到达的跳点(在开头、中间或末尾)
 */
public class RemoveGPSNoise {

    /** 最大可信车速 m/s (约180km/h) */
    private static final double MAX_SPEED = 50.0;
    /** 同一秒内允许的定位漂移 m */
    private static final double MIN_DRIFT = 50.0;
    /**
     * This is the WGS-84 equatorial radius in metres. distance() treats the earth as a sphere of
     * this radius.
     */
    private static final double EARTH_RADIUS = 6378137.0;

    private RemoveGPSNoise() {
    }

    /**
     * @param list 按时间排序的轨迹点(latitude、longitude、gpsTime)
     * @return data: 去噪后的轨迹点
     */
    public static Map<String, Object> getGps(List<Map<String, Object>> list) {
        List<Map<String, Object>> valid = new ArrayList<>();
        for (Map<String, Object> point : list) {
            double lat = toDouble(point.get("latitude"));
            double lng = toDouble(point.get("longitude"));
            // Drops points with a missing or unparsable coordinate, since those become NaN. Also
            // drops the point (0,0) and any latitude beyond ±90 or longitude beyond ±180.
            if (!(Double.isNaN(lat) || Double.isNaN(lng) || (lat == 0 && lng == 0)
                    || Math.abs(lat) > 90 || Math.abs(lng) > 180)) {
                valid.add(point);
            }
        }
        // 起点取第一个能到达下一点的坐标，开头到达不了下一点的跳点不作起点
        int start = 0;
        // With fewer than two valid points, or with no reachable pair, start stays 0.
        for (int i = 0; i + 1 < valid.size(); i++) {
            if (reachable(valid.get(i), valid.get(i + 1))) {
                start = i;
                break;
            }
        }
        List<Map<String, Object>> data = new ArrayList<>();
        Map<String, Object> last = null;
        for (Map<String, Object> point : valid.subList(start, valid.size())) {
            // Each point is tested against the last kept point, not the raw previous one. A run of
            // jumps is skipped until a point is reachable from the last kept one again.
            if (last == null || reachable(last, point)) {
                data.add(point);
                last = point;
            }
        }
        Map<String, Object> result = new HashMap<>();
        result.put("data", data);
        return result;
    }

    /** 两点间的距离不超过最大车速在其时间差内所能行驶的距离 */
    private static boolean reachable(Map<String, Object> from, Map<String, Object> to) {
        double distance = distance(toDouble(from.get("latitude")), toDouble(from.get("longitude")),
                toDouble(to.get("latitude")), toDouble(to.get("longitude")));
        // Whole seconds, with the fraction dropped. abs makes the test independent of point order.
        long seconds = Math.abs(time(to) - time(from)) / 1000;
        // Example: a 10 s gap allows 500 m. A 0 s gap still allows MIN_DRIFT, which is 50 m.
        return distance <= Math.max(MIN_DRIFT, seconds * MAX_SPEED);
    }

    private static double toDouble(Object value) {
        try {
            // A null value becomes the string "null", which fails to parse and gives NaN.
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** 定位时间，取gpsTime，无法解析时取rowkey的时间部分 */
    private static long time(Map<String, Object> point) {
        try {
            // SimpleDateFormat is not thread-safe, so a new instance is made on every call.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(String.valueOf(point.get("gpsTime"))).getTime();
        } catch (ParseException e) {
            String rowKey = String.valueOf(point.get(HbaseDao.ROWKEY));
            try {
                return new SimpleDateFormat("yyyyMMddHHmmss").parse(rowKey.substring(rowKey.lastIndexOf(':') + 1))
                        .getTime();
            } catch (ParseException ex) {
                // A point with no parsable time gets 0. Its gap to any dated point is then decades
                // long, so it passes the speed test.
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
        // Haversine formula, using the central angle from the latitude and longitude differences.
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
    }
}
