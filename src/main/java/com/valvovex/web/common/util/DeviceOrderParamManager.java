/*
 * Records a command sent to a device by copying selected header fields and the JSON-serialised
 * body into one map and inserting it through IDeviceOrderDao.
 */
package com.valvovex.web.common.util;

import com.alibaba.fastjson.JSON;
import com.valvovex.web.lbs.dao.IDeviceOrderDao;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 保存下发指令的参数
 */
@Component
public class DeviceOrderParamManager {

    @Autowired
    private IDeviceOrderDao deviceOrderDao;

    /**
     * @param headers 指令头(cmd、msgId、equId、phone)
     * @param body 指令参数
     * @param type 指令类别
     */
    public void addOrderParam(Map<String, Object> headers, Map<String, Object> body, String type) {
        Map<String, Object> map = new HashMap<>();
        // The header's msgId becomes orderId; a missing header key is stored as null, and phone is
        // not copied.
        map.put("orderId", headers.get("msgId"));
        map.put("equId", headers.get("equId"));
        map.put("cmd", headers.get("cmd"));
        map.put("param", JSON.toJSONString(body));
        map.put("type", type);
        deviceOrderDao.insertOrderParam(map);
    }
}
