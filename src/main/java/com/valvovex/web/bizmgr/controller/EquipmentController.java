package com.valvovex.web.bizmgr.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.valvovex.ExportFactory;
import com.valvovex.core.annotation.LogRecord;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.core.enums.LogOperatorType;
import com.valvovex.exports.bean.ExportBean;
import com.valvovex.web.bizmgr.bean.EquipmentEntityExtend;
import com.valvovex.web.bizmgr.entity.EquipmentEntity;
import com.valvovex.web.bizmgr.service.IEquipmentService;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Endpoints under /bizmgr/equ/. Each write endpoint replies with a JSON object whose success flag
 * follows the count returned by the service.
 */
@RestController
@RequestMapping("/bizmgr/equ/")
public class EquipmentController {

    @Autowired
    private IEquipmentService equipmentService;

    /**
     * @api {post} /bizmgr/equ/addEqu  addEqu -- 添加设备
     * @apiDescription 添加设备
     * @apiName addEqu
     * @apiGroup bizmgr
     * @apiSuccess (Success) {Boolean} success true
     * @apiSuccess (Error) {Boolean} false
     */
    @LogRecord(operateType=LogOperatorType.ADD,logPrefixDesc="添加设备" )
    @RequestMapping(value = "addEqu", method = RequestMethod.POST)
    public Object addEqu(EquipmentEntity entity){
        // Only a count above zero counts as success. Zero or a negative count gives success false
        // with errorMsg 添加失败.
        int result = equipmentService.insert(entity);
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode node = mapper.createObjectNode();
        if (result> 0) {
            node.put("success", true);
        } else {
            node.put("success", false);
            node.put("errorMsg", "添加失败");
        }
        return node;
    }
    /**
     * @api {post} /bizmgr/equ/deleteEqu  deleteEqu -- 删除设备
     * @apiDescription 删除设备
     * @apiName deleteEqu
     * @apiGroup bizmgr
     * @apiParam   {String} equId 设备id
     * @apiSuccess (Success) {Boolean} success true
     * @apiSuccess (Error) {Boolean} false
     */
    @LogRecord(operateType=LogOperatorType.DELETE,logPrefixDesc="删除设备" )
    @RequestMapping(value = "deleteEqu", method = RequestMethod.POST)
    public Object deleteEqu(String equId){
        // equId is bound from the request parameter of the same name. A count of zero, as when the
        // id matches no row, is reported as 删除失败.
        int result = equipmentService.delete(equId);
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode node = mapper.createObjectNode();
        if (result> 0) {
            node.put("success", true);
        } else {
            node.put("success", false);
            node.put("errorMsg", "删除失败");
        }
        return node;
    }
    /**
     * @api {post} /bizmgr/equ/modifyEqu  modifyEqu -- 修改设备信息
     * @apiDescription 修改设备信息
     * @apiName modifyEqu
     * @apiGroup bizmgr
     * @apiSuccess (Success) {Boolean} success true
     * @apiSuccess (Error) {Boolean} false
     */
    @LogRecord(operateType=LogOperatorType.MODIFY,logPrefixDesc="修改设备" )
    @RequestMapping(value = "modifyEqu", method = RequestMethod.POST)
    public Object modifyEqu(EquipmentEntity entity){
        // Same rule as addEqu: a count above zero is success, anything else is failure with
        // errorMsg 修改失败.
        int result = equipmentService.update(entity);
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode node = mapper.createObjectNode();
        if (result> 0) {
            node.put("success", true);
        } else {
            node.put("success", false);
            node.put("errorMsg", "修改失败");
        }
        return node;
    }

    /**
     * @api {get} /bizmgr/equ/findEquInfo  findEquInfo -- 查询设备详情
     * @apiDescription 查询设备详情
     * @apiName findEquInfo
     * @apiGroup bizmgr
     * @apiParam   {String}equId 设备id
     */
    @RequestMapping(value = "findEquInfo", method = RequestMethod.GET)
    public Object findEquInfo(String equId){
        // The service already returns a String, and that String is the response body as it stands.
        String result = equipmentService.findById(equId);
        return result;
    }
    /**
     * @api {get} /bizmgr/equ/findUnboundEqus  findUnboundEqus -- 查询部门下设备
     * @apiDescription 查询部门下所有未绑定的设备
     * @apiName findUnboundEqus
     * @apiGroup bizmgr
     * @apiParam   {String}deptId 部门ID
     */
    @RequestMapping(value = "findUnboundEqus", method = RequestMethod.GET)
    public Object findUnboundEqus(String deptId){
        // deptId is passed straight to findNotBindEqu, which decides what counts as unbound.
        String result = equipmentService.findNotBindEqu(deptId);
        return result;
    }

    /**
     * @api {post} /bizmgr/equ/uniquePhone  uniquePhone -- 查询手机号存不存在
     * @apiDescription 查询手机号存不存在
     * @apiName uniquePhone
     * @apiGroup bizmgr
     * @apiSuccess (Success) {Boolean} success true
     * @apiSuccess (Error) {Boolean} false
     */
    @RequestMapping("uniquePhone")
    public Object uniquePhone(EquipmentEntity entity){
        // This mapping names no HTTP method, so GET reaches it as well as POST. The meaning of the
        // result is the reverse of the write endpoints: a positive count means the value is
        // already taken, so success is false.
        int result = equipmentService.imeiOrPhoneIsExist(entity);
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode node = mapper.createObjectNode();
        if(result > 0){
            node.put("success",false);
            node.put("errorMsg","手机号已存在!");
        }else{
            node.put("success",true);
        }
        return node;
    }

    /**
     * @api {post} /bizmgr/equ/findModelList findModelList -- 查询设备型号
     * @apiDescription 查询设备型号
     * @apiName findModelList
     * @apiGroup bizmgr
     */
    @RequestMapping("findModelList")
    public Object findModelList(){
        return equipmentService.findModelList();
    }

    /**
     * @api {post} /bizmgr/equ/uniqueIMEI uniqueIMEI -- 查询设备IMEI号是否存在
     * @apiDescription 查询设备IMEI号是否存在
     * @apiName uniqueIMEI
     * @apiGroup bizmgr
     * @apiSuccess (Success) {Boolean} success true
     * @apiSuccess (Error) {Boolean} false
     */
    @RequestMapping("uniqueIMEI")
    public Object uniqueIMEI(EquipmentEntity entity){
        // This endpoint shares imeiOrPhoneIsExist with uniquePhone, and only the message differs.
        // Which field is actually checked depends on what the request fills into entity.
        int result = equipmentService.imeiOrPhoneIsExist(entity);
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode node = mapper.createObjectNode();
        if(result > 0){
            node.put("success",false);
            node.put("errorMsg","imei号已存在!");
        }else{
            node.put("success",true);
        }
        return node;
    }

    /**
     * @api {post} /bizmgr/equ/findEquList findEquList -- 查询设备列表
     * @apiDescription 查询设备列表
     * @apiName findEquList
     * @apiGroup bizmgr
     */
    @RequestMapping(value = "findEquList", method = RequestMethod.POST)
    public Object findEquList(EquipmentEntityExtend entity, PageQuery pageQuery){
        return equipmentService.find(entity,pageQuery);
    }

    /**
     * @api {post} /bizmgr/equ/exportEqu exportEqu -- 导出设备
     * @apiDescription 导出设备报表
     * @apiName exportEqu
     * @apiGroup bizmgr
     */
    @LogRecord(operateType=LogOperatorType.EXPORT,logPrefixDesc="设备导出" )
    @RequestMapping(value = "exportEqu", method = RequestMethod.POST)
    public void exportEqu(EquipmentEntityExtend entity, HttpServletResponse responses) throws Exception {
        // This calls the find overload that takes no PageQuery, unlike findEquList.
        List<EquipmentEntityExtend> list = equipmentService.find(entity);
        ExportBean exportBean = new ExportBean();
        // The field list and the header list are kept at the same count and order, six entries
        // each. For example, deptName sits under 组织机构 and bind sits under 绑定状态. Add or remove a
        // column in both strings together.
        String str = "deptName,equImei,phone,modelName,protocolType,bind";
        exportBean.setField(str.split(","));
        exportBean.setFileName("设备信息");
        String head = "组织机构,设备IMEI号,手机号,设备型号,协议类型,绑定状态";
        exportBean.setHead(head.split(","));
        // The method returns void, so the reply to the client comes only from this call, which is
        // given the response.
        ExportFactory.ExportData(list,exportBean,responses);
    }
}
