/*
 * Feeds hand-built tracks to RemoveGPSNoise.getGps and checks which points remain in the returned
 * "data" list, in their original order. The cases are a 10-second jump of about 80 km and a (0,0)
 * point in mid-track, and a drift point at the head of the track.
 */
package com.valvovex.web.lbs;

import static org.assertj.core.api.Assertions.assertThat;

import com.valvovex.web.lbs.service.impl.RemoveGPSNoise;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class RemoveGPSNoiseTest {

    /**
     * Coordinates and time are given as strings, the form this test passes to getGps.
     */
    private static Map<String, Object> point(String time, String lat, String lng) {
        Map<String, Object> map = new HashMap<>();
        map.put("gpsTime", time);
        map.put("latitude", lat);
        map.put("longitude", lng);
        return map;
    }

    @SuppressWarnings("unchecked")
    @Test
    void dropsImpossibleJumpAndKeepsPlausibleTrack() {
        List<Map<String, Object>> track = new ArrayList<>();
        track.add(point("2026-12-01 08:00:00", "39.9000", "116.4000"));
        // 111 m in 10 s is about 40 km/h, a plausible speed.
        track.add(point("2026-12-01 08:00:10", "39.9010", "116.4000"));// 约111米/10秒
        // 80 km in 10 s is about 28,800 km/h, so this point has to go.
        track.add(point("2026-12-01 08:00:20", "40.5000", "117.0000"));// 10秒跳出约80公里
        track.add(point("2026-12-01 08:00:30", "39.9020", "116.4000"));
        track.add(point("2026-12-01 08:00:40", "0", "0"));// 无效坐标

        // getGps returns a map, and the kept points are under "data"; the cast is unchecked.
        List<Map<String, Object>> data = (List<Map<String, Object>>) RemoveGPSNoise.getGps(track).get("data");

        assertThat(data).extracting(p -> p.get("gpsTime"))
                .containsExactly("2026-12-01 08:00:00", "2026-12-01 08:00:10", "2026-12-01 08:00:30");
    }

    @SuppressWarnings("unchecked")
    @Test
    void dropsDriftPointAtTheHeadAndKeepsTheTrackAfterIt() {
        List<Map<String, Object>> track = new ArrayList<>();
        track.add(point("2026-12-01 08:00:00", "40.5000", "117.0000"));// 起点即跳点
        // From the head point this is again a jump of 0.6 degrees in both axes, this time within
        // 30 s.
        track.add(point("2026-12-01 08:00:30", "39.9000", "116.4000"));
        // 0.0005 degrees of latitude is about 56 m in 30 s, roughly 6.7 km/h.
        track.add(point("2026-12-01 08:01:00", "39.9005", "116.4000"));

        List<Map<String, Object>> data = (List<Map<String, Object>>) RemoveGPSNoise.getGps(track).get("data");

        // The head point is the one dropped, not the two plausible points after it.
        assertThat(data).extracting(p -> p.get("gpsTime")).containsExactly("2026-12-01 08:00:30", "2026-12-01 08:01:00");
    }
}
