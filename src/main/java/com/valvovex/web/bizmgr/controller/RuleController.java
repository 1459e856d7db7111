package com.valvovex.web.bizmgr.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.valvovex.core.annotation.LogRecord;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.core.enums.LogOperatorType;
import com.valvovex.web.bizmgr.bean.RuleEntityExtend;
import com.valvovex.web.bizmgr.entity.RuleEntity;
import com.valvovex.web.bizmgr.service.IRuleService;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 各类规则模块
 *
 */
@RestController
@RequestMapping("/bizmgr/rule/")
public class RuleController {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Every endpoint in this class delegates to this service without any checks in the controller.
     */
    @Autowired
    private IRuleService ruleService;

    /**
     * @api {post} /bizmgr/rule/findRuleList  findRuleList -- 查询规则列表
     * @apiDescription 查询规则列表
     * @apiName findRuleList
     * @apiGroup bizmgr
     */
    @RequestMapping(value = "findRuleList", method = RequestMethod.POST)
    public String findRuleList(RuleEntity rule) {
        // This list takes no PageQuery, unlike the other list endpoints. The service's String is
        // the response body unchanged.
        return ruleService.findRuleList(rule);

    }


    /**
     * @api {get} /bizmgr/rule/findRuleInfo findRuleInfo -- 查询规则详情
     * @apiDescription 查询规则
     * @apiName findRuleInfo
     * @apiGroup bizmgr
     * @apiParam   {String}ruleId 规则id
     */
    @RequestMapping(value = "findRuleInfo", method = RequestMethod.GET)
    public Map<String, Object> findRuleInfo(String ruleId) {
        // The returned map is serialized to JSON as the response body.
        return ruleService.findRuleInfo(ruleId);

    }

    /**
     * @api {post} /bizmgr/rule/deleteRule deleteRule -- 删除规则
     * @apiDescription 删除规则
     * @apiName deleteRule
     * @apiGroup bizmgr
     * @apiParam   {String}ruleId 规则id
     * @apiSuccess (Success) {Boolean} success true
     * @apiSuccess (Error) {Boolean} false
     */
    @LogRecord(operateType=LogOperatorType.DELETE,logPrefixDesc="删除规则" )
    @RequestMapping(value = "deleteRule", method = RequestMethod.POST)
    public ObjectNode deleteRule(String ruleId) {
        // A count of zero, as when ruleId matches nothing, gives success false. errorMsg is set on
        // both outcomes.
        int result = ruleService.deleteRule(ruleId);
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode node = mapper.createObjectNode();
        if (result > 0) {
            node.put("success", true);
            node.put("errorMsg", "删除成功");
            logger.debug("删除成功");
        } else {
            node.put("success", false);
            node.put("errorMsg", "删除失败");
            logger.debug("删除失败");
        }
        return node;
    }

    /**
     * @api {post} /bizmgr/rule/addRule addRule -- 添加规则
     * @apiDescription 添加规则
     * @apiName addRule
     * @apiGroup bizmgr
     * @apiParam    {String} cameraChannels 摄像通道
     * @apiParam    {String} photoChannels 拍摄通道
     * @apiSuccess (Success) {Boolean} success true
     * @apiSuccess (Error) {Boolean} false
     */
    @LogRecord(operateType=LogOperatorType.ADD,logPrefixDesc="新增规则" )
    @RequestMapping(value = "addRule", method = RequestMethod.POST)
    public ObjectNode addRule(RuleEntityExtend rule, @RequestParam(name = "cameraChannels[]", required = false) String[] cameraChannels,
            @RequestParam(name = "photoChannels[]", required = false) String[] photoChannels) {
        // cameraChannels[] and photoChannels[] are optional. When absent, the arrays reach the
        // service as null rather than empty.
        int result = ruleService.addRule(rule, cameraChannels, photoChannels);
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode node = mapper.createObjectNode();
        // On success this reply has no errorMsg, unlike deleteRule and modifyRule.
        if (result > 0) {
            node.put("success", true);
        } else {
            node.put("success", false);
            node.put("errorMsg", "添加失败");
        }
        return node;
    }

    /**
     * @api {post} /bizmgr/rule/findRuleCfgCars  findRuleCfgCars -- 查询归属规则的车辆
     * @apiDescription 查询归属规则的车辆
     * @apiName findRuleCfgCars
     * @apiGroup bizmgr
     */
    @RequestMapping(value = "findRuleCfgCars", method = RequestMethod.POST)
    public Object findRuleCfgCars(@RequestParam Map<String, Object> map, PageQuery pageQuery) throws Exception{
        
        // The map holds every request parameter, first value per name, including those PageQuery
        // also binds from.
        return ruleService.findRuleCfgCars(map, pageQuery);
    }

    /**
     * @api {post} /bizmgr/rule/modifyRule  modifyRule -- 修改规则
     * @apiDescription 修改规则
     * @apiName modifyRule
     * @apiGroup bizmgr
     * @apiParam    {String} cameraChannels 摄像通道
     * @apiParam    {String} photoChannels 拍摄通道
     * @apiSuccess (Success) {Boolean} success true
     * @apiSuccess (Error) {Boolean} false
     */
    @LogRecord(operateType=LogOperatorType.MODIFY,logPrefixDesc="修改规则" )
    @RequestMapping(value = "modifyRule", method = RequestMethod.POST)
    public ObjectNode modifyRule(RuleEntityExtend rule, @RequestParam(name = "cameraChannels[]", required = false)String[] cameraChannels, @RequestParam(name = "photoChannels[]", required = false)String[] photoChannels) {
        // As in addRule, a missing channel array arrives as null. On success the reply still
        // carries errorMsg 修改成功.
        int result = ruleService.modifyRule(rule, cameraChannels, photoChannels);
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
     * @api {post} /bizmgr/rule/ruleConfig  ruleConfig -- 规则分配
     * @apiDescription 规则分配
     * @apiName ruleConfig
     * @apiGroup bizmgr
     * @apiParam   {String}carIds 车辆ID
     * @apiSuccess (Success) {Boolean} success true
     * @apiSuccess (Error) {Boolean} false
     */
    @LogRecord(operateType=LogOperatorType.ADD,logPrefixDesc="规则分配" )
    @RequestMapping(value = "ruleConfig", method = RequestMethod.POST)
    public ObjectNode ruleConfig(@RequestParam Map<String, Object> map,@RequestParam(name = "carIds[]")String[] carIds) {
        // The map receives every request parameter, first value per name, so it also carries a
        // carIds[] key holding only the first id. The full list arrives only through carIds, which
        // is required.
        int result = ruleService.ruleConfig(map, carIds);
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode node = mapper.createObjectNode();
        if (result > 0) {
            node.put("success", true);
        } else{
            node.put("success", false);
            node.put("errorMsg", "添加失败");
        }
        return node;
    }
}
