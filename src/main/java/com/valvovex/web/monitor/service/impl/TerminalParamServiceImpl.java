/*
 * Sends parameter and property queries over AMQP to an online device, plus an audio-video property
 * query for jt1078 devices, and records each command through IDeviceOrderService. It also
 * assembles the cached replies that ParamListener stores in Redis. Sending and reading are
 * separate calls, and reading yields data only once both reply types have been cached.
 */
package com.valvovex.web.monitor.service.impl;

import com.valvovex.core.extend.redis.RedisManager;
import com.valvovex.web.common.util.AmqpClient;
import com.valvovex.web.common.util.CarStatusUtil;
import com.valvovex.web.lbs.service.IDeviceOrderService;
import com.valvovex.web.monitor.service.ITerminalParamService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TerminalParamServiceImpl implements ITerminalParamService {

    @Autowired
    private AmqpClient amqp;

    @Autowired
    private CarStatusUtil carStatusUtil;

    @Autowired
    private IDeviceOrderService deviceOrderService;

    @Autowired
    private RedisManager redisManager;

    /*
     * (non-Javadoc)
     *
     * @see com.valvovex.web.monitor.service.ITerminalParamService#sendRequestOrder(java.util.Map)
     */
    @Override
    public boolean sendRequestOrder(Map<String, String> mapParam) {
        boolean result = false;

        String equId = mapParam.get("equId");
        // An offline device gets no command and no record, and the method returns false.
        if (carStatusUtil.isEquOnline(equId)) {

            Map<String, String> map = new HashMap<>();
            map.put("equId", mapParam.get("equId"));
            map.put("phone", mapParam.get("phone"));
            
            // 将指令写入记录表
            map.put("msgId", UUID.randomUUID().toString().replaceAll("-", ""));
            // One map is reused for every command. Only msgId and orderType change between sends,
            // so each command gets its own id while sharing equId, phone, account and entId.
            map.put("orderType", "getParam");
            map.put("account", mapParam.get("account"));
            map.put("entId", mapParam.get("entId"));
            amqp.getParam(map);
            deviceOrderService.insert(map);

            // 将指令写入记录表
            map.put("msgId", UUID.randomUUID().toString().replaceAll("-", ""));
            map.put("orderType", "getProp");
            amqp.getProp(map);
            deviceOrderService.insert(map);

            // Here the record is inserted before the send, the reverse of the order used for the
            // two queries above.
            if ("jt1078".equals(mapParam.get("protocolType"))) {
                map.put("msgId", UUID.randomUUID().toString().replaceAll("-", ""));
                map.put("orderType", "getAVProp");
                deviceOrderService.insert(map);
                amqp.getAVProp(map);
            }

            result = true;
        }

        return result;
    }

    @Override
    public Map<String, String> requestParam(String equId) {
        Map<String, String> result = new HashMap<>();

        String paramKey = "etiot:equ:param:" + equId;
        String proKey = "etiot:equ:prop:" + equId;

        Map<String, String> paramMap = redisManager.getMapByKey(paramKey);
        Map<String, String> proMap = redisManager.getMapByKey(proKey);

        // Nothing is returned unless both hashes exist; when both do, property fields override
        // parameter fields of the same name.
        if (paramMap != null && proMap != null) {
            result.putAll(paramMap);
            result.putAll(proMap);
            result.put("flag", "1");
        } else {
            result.put("flag", "0");
        }

        return result;
    }

}
