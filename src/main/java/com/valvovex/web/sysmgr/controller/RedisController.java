/*
 * Answers a GET on /sysmgr/redis/synchronization by passing the refresh type to the Redis service
 * and returning the service's boolean result as JSON.
 */
package com.valvovex.web.sysmgr.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.valvovex.web.sysmgr.service.IRedisService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * redis缓存同步接口
 */
@RestController
@RequestMapping(value = "/sysmgr/redis/")
public class RedisController {

    @Autowired
    private IRedisService redisService;

    /**
     * 按类型重建缓存
     * @param refreshType 1车辆设备司机 2部门 3部门管理员 4规则 5设备规则
     */
    @RequestMapping(value = "synchronization", method = RequestMethod.GET)
    public Object synchronization(String refreshType) {
        // refreshType binds from the query string; when the parameter is absent it arrives as null
        // and is passed on unchanged.
        boolean result = redisService.synchronization(refreshType);
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode node = mapper.createObjectNode();
        // Spring writes the node out as JSON, e.g. {"success":true}.
        node.put("success", result);
        return node;
    }
}
