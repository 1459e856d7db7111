/*
 * Serves dictionary data under /dict/ by passing each request straight to IDictService. One
 * endpoint runs a synchronization and reports it as a success flag, and the other two look up
 * entries by one category code or by several.
 */
package com.valvovex.web.common.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.valvovex.web.common.service.IDictService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 字典接口
 */
@RestController
@RequestMapping(value = "/dict/")
public class DictController{

    @Autowired
    private IDictService dictService;

    /**
     * 同步字典数据
     * @return 同步结果
     */
    @RequestMapping(value = "synchronization",method = RequestMethod.GET)
    public Object synchronization(){
        int result = dictService.synchronization();
        ObjectMapper mapper = new ObjectMapper ();
        ObjectNode node = mapper.createObjectNode();
        // A positive count from synchronization is reported as failure, and zero or below as
        // success: a result of 2 gives {"success":false}.
        if(result>0){
            node.put("success", false);
        }else{
            node.put("success", true);
        }
        return node;
    }

    @RequestMapping(value = "findDictsByCode",method = RequestMethod.GET)
    public Object findDictsByCode(String categoryCode){
        return dictService.findDictsByCode(categoryCode);
    }

    /**
     * The name categoryCodes[] matches the bracketed array form, for example
     * categoryCodes[]=a&categoryCodes[]=b, and it is required, while categoryCode above is simply
     * null when omitted.
     */
    @RequestMapping(value = "findBatchDictsByCode",method = RequestMethod.GET)
    public Object findBatchDictsByCode(@RequestParam("categoryCodes[]")String[] categoryCodes){
        return dictService.findBatchDictsByCode(categoryCodes);
    }

}
