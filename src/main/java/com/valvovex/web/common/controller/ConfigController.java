/*
 * Exposes GET /config/findwebsocket, which returns the websocket server's IP and port as read from
 * application properties at startup.
 */
package com.valvovex.web.common.controller;

import com.valvovex.web.common.bean.Address;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 配置信息rest接口
 */
@RestController
@RequestMapping(value = "/config/")
public class ConfigController {

    @Value("${video.ip}")
    private String videoIp;
    @Value("${video.play.port}")
    private String videoPlayPort;
    @Value("${video.play.webPort}")
    private String videoPlayWebPort;
    /**
     * Both websocket values stay strings exactly as configured, so the port reaches the client
     * without any numeric check.
     */
    @Value("${websocket.ip}")
    private String websocketIp;
    @Value("${websocket.port}")
    private String websocketPort;

    /**
     * 查询websocket服务端地址IP和端口
     */
    @RequestMapping(value = "findwebsocket",method = RequestMethod.GET)
    public Object findwebsocket() {
        // A new Address is built on each call from the injected fields.
        Address address = new Address();
    	address.setIp(websocketIp);
    	address.setPort(websocketPort);
        return address;
    }
}
