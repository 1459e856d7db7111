/*
 * Answers whether a car has a device and whether that device is online by reading two redis
 * hashes: car id to device id, then device id to state. isOnline chains the two lookups.
 */
package com.valvovex.web.common.util;

import com.valvovex.core.extend.redis.RedisManager;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 车辆状态工具：绑定关系与在线状态取自redis
 */
@Component
public class CarStatusUtil {

    @Autowired
    private RedisManager redisManager;

    /** 车辆已绑定设备 */
    public boolean isBind(String carId) {
        return getEquId(carId) != null;
    }

    /** 设备在线：终端网关在etiot:equ:state:<设备id>中写有online字段 */
    public boolean isEquOnline(String equId) {
        Map<String, String> state = redisManager.getMapByKey("etiot:equ:state:" + equId);
        // Only the presence of an online field is checked; its value is never read.
        return state != null && state.get("online") != null;
    }

    /** 车辆绑定的设备在线 */
    public boolean isOnline(String carId) {
        String equId = getEquId(carId);
        return equId != null && isEquOnline(equId);
    }

    private String getEquId(String carId) {
        Map<String, String> map = redisManager.getMapByKey("etiot:carequ:map:" + carId);
        String equId = map == null ? null : map.get("equId");
        // An empty equId counts as unbound, the same as a missing hash or a missing field.
        return equId == null || equId.isEmpty() ? null : equId;
    }
}
