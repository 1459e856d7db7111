package com.valvovex.web.bizmgr.controller;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.valvovex.core.annotation.LogRecord;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.core.enums.LogOperatorType;
import com.valvovex.web.bizmgr.entity.RailEntity;
import com.valvovex.web.bizmgr.service.IRailService;

import java.io.IOException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Endpoints under /bizmgr/rail/. In this controller every write reply carries errorMsg on success
 * too, for example 添加成功. Clients must read success rather than rely on errorMsg being present.
 */
@RestController
@RequestMapping("/bizmgr/rail/")
public class RailController {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private IRailService railService;

    /**
     * @api {post} /bizmgr/rail/addRail addRail -- 新增电子围栏
     * @apiDescription 电子围栏新增
     * @apiName addRail
     * @apiGroup bizmgr
     * @apiSuccess (Success) {Boolean} success true
     */
    @LogRecord(operateType=LogOperatorType.ADD,logPrefixDesc="新增电子围栏" )
    @RequestMapping(value = "addRail", method = RequestMethod.POST)
    public Object addRail(RailEntity record) {
        // insertSelective's count decides the outcome: above zero is success, anything else gives
        // 添加失败.
        int result = railService.insertSelective(record);
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode node = mapper.createObjectNode();
        if (result > 0) {
            node.put("success", true);
            node.put("errorMsg", "添加成功");
            logger.debug("添加成功");
        } else {
            node.put("success", false);
            node.put("errorMsg", "添加失败");
            logger.debug("添加失败");
        }

        return node;
    }

    /**
     * @api {post} /bizmgr/rail/deleteRule deleteRule -- 根据id删除电子围栏
     * @apiDescription 根据id删除电子围栏
     * @apiName deleteRule
     * @apiGroup bizmgr
     * @apiParam {String} railId 电子围栏id
     * @apiSuccess (Success) {Boolean} success true
     */
    @LogRecord(operateType=LogOperatorType.DELETE,logPrefixDesc="根据id删除电子围栏" )
    @RequestMapping(value = "deleteRule", method = RequestMethod.POST)
    public Object deleteRule(String railId){
        // A count of zero, as when railId matches no row, gives success false with 删除失败.
        int result = railService.deleteByPrimaryKey(railId);
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode node = mapper.createObjectNode();
        if (result> 0) {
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
     * @api {get} /bizmgr/rail/findRailInfo findRailInfo -- 查询电子围栏详情
     * @apiDescription 查询电子围栏详情
     * @apiName findRailInfo
     * @apiGroup bizmgr
     * @apiParam   {String}railId 电子围栏id
     */
    @RequestMapping(value = "findRailInfo", method = RequestMethod.GET)
    public Object findRailInfo(String railId) {
        // The service's result goes back unchanged as the response body.
        return railService.selectByPrimaryKey(railId);
    }

    /**
     * @api {post} /bizmgr/rail/findRuleList findRuleList -- 按条件查询电子围栏
     * @apiDescription 按条件查询电子围栏
     * @apiName findRuleList
     * @apiGroup bizmgr
     */
    @RequestMapping(value = "findRuleList", method = RequestMethod.POST)
    public Object findRuleList(RailEntity record, PageQuery pageQuery){
        // record and pageQuery are both bound from the same request parameters.
        return railService.find(record, pageQuery);
    }

    /**
     * @api {post} /bizmgr/rail/modifyRail modifyRail -- 修改电子围栏
     * @apiDescription 修改电子围栏
     * @apiName modifyRail
     * @apiGroup bizmgr
     * @apiSuccess (Success) {Boolean} success true
     * @apiSuccess (Error) {Boolean} false
     */
    @LogRecord(operateType=LogOperatorType.MODIFY,logPrefixDesc="修改电子围栏" )
    @RequestMapping(value = "modifyRail", method = RequestMethod.POST)
    public Object modifyRail(RailEntity record) throws JsonParseException, JsonMappingException, IOException {
        // Same rule as addRail: a count above zero is success, and errorMsg holds 修改成功 or 修改失败.
        int result = railService.updateByPrimaryKeySelective(record);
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
     * @api {post} /bizmgr/rail/railConfig  railConfig -- 围栏分配
     * @apiDescription 围栏分配
     * @apiName railConfig
     * @apiGroup bizmgr
     * @apiParam   {String}railId 围栏
     * @apiParam   {String}carIds 车辆ID
     * @apiParam   {String}type 区分标识
     * @apiSuccess (Success) {Boolean} success true
     * @apiSuccess (Error) {Boolean} false
     */
    @LogRecord(operateType=LogOperatorType.MODIFY,logPrefixDesc="围栏分配" )
    @RequestMapping(value = "railConfig", method = RequestMethod.POST)
    public Object railConfig(@RequestParam(name="carIds[]")String[] carIds, String railId, String type) throws IOException {
        // carIds is bound from the repeated carIds[] parameter. That parameter is required, so
        // Spring rejects a request without it before this method runs. type is passed to the
        // service without any check here.
        int result = railService.modifyConfig(carIds, railId, type);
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
     * @api {post} /bizmgr/rail/findRailCfgCars  findRailCfgCars -- 查询围栏下车辆
     * @apiDescription 查询围栏下车辆
     * @apiName findRailCfgCars
     * @apiGroup bizmgr
     */
    @RequestMapping(value = "findRailCfgCars", method = RequestMethod.POST)
    public Object findRailCfgCars(@RequestParam Map<String, Object> map, PageQuery pageQuery) {
        // The map receives every request parameter, taking the first value for each name. It
        // therefore also holds whatever paging parameters PageQuery reads.
        return railService.findRailCfgCars(map, pageQuery);
    }

}
