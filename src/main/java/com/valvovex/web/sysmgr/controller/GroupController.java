/*
 * Manages user groups over HTTP under /sysmgr/group/. Add and modify pass an optional list of role
 * ids with the group, and groupManage passes the account ids to place in a group. Each write
 * forwards to IGroupService and turns the row count into JSON with success and errorMsg.
 * findGrouped and findUngrouped return the service's lists for one group id. uniqueGroup reports
 * success only when no match is found.
 */
package com.valvovex.web.sysmgr.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.valvovex.core.annotation.LogRecord;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.core.enums.LogOperatorType;
import com.valvovex.web.sysmgr.entity.GroupEntity;
import com.valvovex.web.sysmgr.service.IGroupService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/sysmgr/group/")
public class GroupController {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private IGroupService groupService;

    @LogRecord(logPrefixDesc = "新增用户组信息" ,operateType = LogOperatorType.ADD)
    @RequestMapping(value = "addGroup",method = RequestMethod.POST)
    public Object addGroup(@RequestParam(name = "roleIds[]",required = false) String[] roleIds,GroupEntity record) {
        // roleIds comes from the optional "roleIds[]" parameter, so the service gets null when
        // none are sent.
        int result = groupService.insertSelective(roleIds,record);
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

    @LogRecord(logPrefixDesc = "根据id删除用户组信息" ,operateType = LogOperatorType.DELETE)
    @RequestMapping(value = "deleteGroup",method = RequestMethod.POST)
    public Object deleteGroup(String groupId) {
        // The service's count alone decides the outcome, and 0 or less always produces the message
        // below.
        int result = groupService.deleteByPrimaryKey(groupId);
        ObjectMapper objectMapper = new ObjectMapper();
        ObjectNode objectNode = objectMapper.createObjectNode();
        if(result>0){
            objectNode.put("success", true);
            objectNode.put("errorMsg", "删除成功");
            logger.debug("删除成功");
        }else{
            objectNode.put("success", false);
            // This text is shown for every failed delete, including an id with no matching group,
            // not only when the group still has users.
            objectNode.put("errorMsg", "删除失败，请查看该用户组是否有存在用户！");
            logger.debug("删除失败");
        }
        return objectNode;
    }

    @RequestMapping(value = "findGroupList",method = RequestMethod.GET)
    public Object findGroupList(GroupEntity record, PageQuery page){
        return groupService.find(record, page);
    }

    @LogRecord(logPrefixDesc = "修改用户组信息" ,operateType = LogOperatorType.MODIFY)
    @RequestMapping(value = "modifyGroup",method = RequestMethod.POST)
    public Object modifyGroup(@RequestParam(name = "roleIds[]",required = false) String[] roleIds,GroupEntity record) {
        // Uses the same optional "roleIds[]" binding as addGroup, and a non-positive count is
        // reported as failure.
        int result = groupService.updateByPrimaryKeySelective(roleIds,record);
        ObjectMapper objectMapper = new ObjectMapper();
        ObjectNode objectNode = objectMapper.createObjectNode();
        if(result>0){
            objectNode.put("success", true);
            objectNode.put("errorMsg", "修改成功");
            logger.debug("修改成功");
        }else{
            objectNode.put("success", false);
            objectNode.put("errorMsg", "修改失败");
            logger.debug("修改失败");
        }

        return objectNode;
    }

    @RequestMapping(value = "findGroupInfo",method = RequestMethod.GET)
    public Object findGroupInfo(String groupId){
        return groupService.selectByPrimaryKey(groupId);
    }

    @RequestMapping(value = "uniqueGroup",method = RequestMethod.POST)
    public Object uniqueGroup(GroupEntity record){
        // The check is inverted, as in the account checks: a count above zero means the group
        // value is taken, so success is false. Unlike those checks, this one is mapped to POST.
        int result = groupService.uniqueGroup(record);
        ObjectMapper objectMapper = new ObjectMapper();
        ObjectNode objectNode = objectMapper.createObjectNode();
        if(result>0){
            objectNode.put("success", false);
        }else{
            objectNode.put("success", true);
        }
        return objectNode;
    }

    @LogRecord(logPrefixDesc = "用户分组" ,operateType = LogOperatorType.MODIFY)
    @RequestMapping(value = "groupManage",method = RequestMethod.POST)
    public Object groupManage(@RequestParam(name = "accountIds[]",required = false) String[] accountIds,
                              String groupId) {
        // accountIds comes from the optional "accountIds[]" parameter and may be null. A count
        // above zero is success.
        int result = groupService.updateManage(accountIds, groupId);
        ObjectMapper objectMapper = new ObjectMapper();
        ObjectNode objectNode = objectMapper.createObjectNode();
        if(result>0){
            objectNode.put("success", true);
            objectNode.put("errorMsg", "修改成功");
            logger.debug("修改成功");
        }else{
            objectNode.put("success", false);
            objectNode.put("errorMsg", "修改失败");
            logger.debug("修改失败");
        }

        return objectNode;
    }

    @RequestMapping(value = "findGrouped",method = RequestMethod.GET)
    public Object findGrouped(String groupId){
        // Returns the service's result for the group unchanged.
        return groupService.findGrouped(groupId);
    }


    @RequestMapping(value = "findUngrouped",method = RequestMethod.GET)
    public Object findUngrouped(String groupId){
        // Returns the service's result for the same group id unchanged.
        return groupService.findUngrouped(groupId);
    }

}
