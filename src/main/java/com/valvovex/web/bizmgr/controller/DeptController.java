/*
 * Serves department management requests under /sysmgr/depart/, delegating each to the department
 * service. Read endpoints return the service result as given, either a DeptTree list or a string.
 * Write endpoints turn the service result into a small JSON object with a success flag and, for
 * some, an errorMsg, and carry LogRecord annotations for delete, modify and add. Each call builds
 * its own ObjectMapper; requests share only the injected service and the logger.
 */
package com.valvovex.web.bizmgr.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.valvovex.core.annotation.LogRecord;
import com.valvovex.core.enums.LogOperatorType;
import com.valvovex.web.bizmgr.bean.DeptTree;
import com.valvovex.web.bizmgr.entity.DeptEntity;
import com.valvovex.web.bizmgr.service.IDeptService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description 部门管理
 */
@RestController
@RequestMapping("/sysmgr/depart/")
public class DeptController {

    /**
     * Used only for debug messages after delete and modify.
     */
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private IDeptService deptService;

    /**
     * @Description    部门信息树展示
     */
    @RequestMapping(value = "departTree", method = RequestMethod.GET)
    public List<DeptTree> departTree() {
        // Takes no request parameters, so the service alone decides which tree is returned.
        return deptService.findDeptTree();
    }

    /**
     * @description 删除部门信息
     * @param deptId 部门id
     */
    @LogRecord(operateType = LogOperatorType.DELETE, logPrefixDesc = "删除组织机构")
    @RequestMapping(value = "deleteDepart", method = RequestMethod.POST)
    public ObjectNode deleteDepart(String deptId) {
        // An empty string from the service means the delete went through; any other string is sent
        // to the client as errorMsg, so the service's message reaches the user unchanged.
        String result = deptService.deleteByPrimaryKey(deptId);
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode node = mapper.createObjectNode();
        if ("".equals(result)) {
            node.put("success", true);
            node.put("errorMsg", "删除成功");
            logger.debug("删除成功");
        } else {
            node.put("success", false);
            node.put("errorMsg", result);
            logger.debug("删除失败");
        }
        return node;
    }

    /**
     * @description 查询当前部门
     * @param deptId 部门Id
     */
    @RequestMapping(value = "findCurDepart", method = RequestMethod.GET)
    public String findCurDepart(String deptId) {
        // The string from the service is returned as the response body unchanged.
        return deptService.selectByPrimaryKey(deptId);
    }

    /**
     * @description 寻找子部门
     * @param deptPid 父部门Id
     */
    @RequestMapping(value = "findSubDepart", method = RequestMethod.GET)
    public String findSubDepart(String deptPid) {
        return deptService.selectByDeptPid(deptPid);
    }

    /**
     * @description 判断新增组织机构时机构名称是否重复
     * @param dept 部门实体
     */
    @RequestMapping(value = "uniqueDepart", method = RequestMethod.POST)
    public ObjectNode uniqueDepart(DeptEntity dept) {
        // The service returns a count, and any value above zero means the name is taken, so
        // success false means duplicate and success true means the name is free.
        int result = deptService.deptisUnique(dept);
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode node = mapper.createObjectNode();
        if (result > 0) {
            node.put("success", false);
        } else {
            node.put("success", true);
        }
        return node;
    }

    /**
     * @description 修改部门信息
     * @param dept 需要修改的对象
     */
    @LogRecord(operateType = LogOperatorType.MODIFY, logPrefixDesc = "修改组织机构信息")
    @RequestMapping(value = "modifyDepart", method = RequestMethod.POST)
    public ObjectNode modifyDepart(DeptEntity dept) {
        // Success depends on the returned count being above zero; zero or a negative value reports
        // 修改失败.
        int result = deptService.updateByPrimaryKeySelective(dept);
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode node = mapper.createObjectNode();
        if (result > 0) {
            node.put("success", true);
            node.put("errorMsg", "修改成功");
            logger.debug("修改成功");
        } else {
            node.put("success", false);
            node.put("errorMsg", "修改失败");
            logger.debug("修改失败");
        }
        return node;
    }

    /**
     * @description: 添加部门信息
     */
    @LogRecord(operateType = LogOperatorType.ADD, logPrefixDesc = "新增组织机构信息")
    @RequestMapping(value = "addDepart", method = RequestMethod.POST)
    public ObjectNode addDepart(DeptEntity dept) {
        int result = deptService.insertSelective(dept);
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode node = mapper.createObjectNode();
        // Unlike modify, a successful add sends no errorMsg, only success true.
        if (result > 0) {
            node.put("success", true);
        } else {
            node.put("success", false);
            node.put("errorMsg", "添加失败");
        }
        return node;
    }
}
