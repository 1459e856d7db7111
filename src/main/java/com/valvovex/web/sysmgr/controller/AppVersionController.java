/*
 * Manages app version records over HTTP under /sysmgr/appVersion/. The add and delete handlers
 * forward to IAppVersionService and wrap the affected row count in a JSON reply with success and
 * errorMsg. findVersionList returns the service's page of rows, each row a map. The write handlers
 * carry @LogRecord annotations naming the operation type.
 */
package com.valvovex.web.sysmgr.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.valvovex.core.annotation.LogRecord;
import com.valvovex.core.datasource.pagination.bean.PageList;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.core.enums.LogOperatorType;
import com.valvovex.web.sysmgr.entity.AppVersionEntity;
import com.valvovex.web.sysmgr.service.IAppVersionService;

import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/sysmgr/appVersion/")
public class AppVersionController {

    private final Logger logger = Logger.getLogger(getClass());

    @Autowired
    private IAppVersionService appVersionService;

    @LogRecord(logPrefixDesc = "新增app版本" ,operateType = LogOperatorType.ADD)
    @RequestMapping(value = "add",method = RequestMethod.POST)
    public Object add(AppVersionEntity entity){
        // Calls the full insert rather than a selective one. A count above zero is success, and
        // zero or less is reported as "添加失败".
        int result = appVersionService.insert(entity);
        ObjectMapper objectMapper = new ObjectMapper();
        ObjectNode objectNode = objectMapper.createObjectNode();
        if(result>0){
            objectNode.put("success", true);
            objectNode.put("errorMsg", "添加成功");
            logger.debug("添加成功");
        }else{
            objectNode.put("success", false);
            objectNode.put("errorMsg", "添加失败");
            logger.debug("添加失败");
        }

        return objectNode;
    }

    @LogRecord(logPrefixDesc = "删除app版本" ,operateType = LogOperatorType.DELETE)
    @RequestMapping(value = "/delete",method = RequestMethod.POST)
    public Object delete(String appId){
        // An appId with no matching row gives 0 and is reported as a failed delete.
        int result = appVersionService.deleteByPrimaryKey(appId);
        ObjectMapper objectMapper = new ObjectMapper();
        ObjectNode objectNode = objectMapper.createObjectNode();
        if(result>0){
            objectNode.put("success", true);
            objectNode.put("errorMsg", "删除成功");
            logger.debug("删除成功");
        }else{
            objectNode.put("success", false);
            objectNode.put("errorMsg", "删除失败");
            logger.debug("删除失败");
        }

        return objectNode;
    }

    @RequestMapping(value = "/findVersionList",method = RequestMethod.GET)
    public Object findVersionList(AppVersionEntity entity,PageQuery pageQuery){
        // The entity and the PageQuery are bound from the same GET parameters, and the page of
        // maps is serialised as is.
        PageList<Map<String,Object>> list = appVersionService.find(entity,pageQuery);
        return list;
    }

}
