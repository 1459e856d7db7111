/*
 * Converts the BD-09 position from the comment back to WGS-84 and requires both latitude and
 * longitude within 0.0003 degrees of the known value.
 */
package com.valvovex.util.gps;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.within;

import org.junit.jupiter.api.Test;

class GpsCoordinateUtilTest {

    /** 天安门：WGS-84 (39.90734, 116.39121)，百度坐标 (39.91526, 116.40394) */
    @Test
    void bd09PointConvertsToWgs84() {
        Gps gps = GpsCoordinateUtil.bd09_To_Gps84(39.91526, 116.40394);
        assertThat(gps.getWgLat()).isCloseTo(39.90734, within(0.0003));
        assertThat(gps.getWgLon()).isCloseTo(116.39121, within(0.0003));
    }
}
