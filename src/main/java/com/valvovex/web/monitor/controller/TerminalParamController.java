/*
 * Exposes two endpoints under /param/ that delegate to ITerminalParamService. One asks a device
 * for its parameters and properties and reports whether the commands went out. The other returns
 * what has been cached from the device's replies, so it only has data after those replies have
 * arrived.
 */
package com.valvovex.web.monitor.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.valvovex.web.monitor.service.ITerminalParamService;

import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/param/")
public class TerminalParamController {

    private final Logger logger = Logger.getLogger(this.getClass());

    @Autowired
    private ITerminalParamService terminalParamService;

    /**
     * 发送请求指令
     */
    @RequestMapping(value = "sendRequestOrder", method = RequestMethod.POST)
    public Object sendRequestOrder(@RequestParam(required = false) Map<String, String> map) {
        // The full request parameter map is passed on unchanged; the service reads equId, phone,
        // account, entId and protocolType from it.
        boolean result = terminalParamService.sendRequestOrder(map);

        ObjectMapper mapper = new ObjectMapper();
        ObjectNode node = mapper.createObjectNode();

        // Both branches set the same two fields, so clients always get success plus a message
        // under errorMsg, even when the send succeeded.
        if (result) {
            node.put("success", true);
            node.put("errorMsg", "指令下发成功");
            logger.debug("指令下发成功");
        } else {
            node.put("success", false);
            node.put("errorMsg", "指令下发失败");
            logger.debug("指令失败");
        }

        return node;
    }

    /**
     * 请求参数和属性
     */
    @RequestMapping(value = "requestParam", method = RequestMethod.GET)
    public Object requestParam(String equId) {
        return terminalParamService.requestParam(equId);
    }
}
