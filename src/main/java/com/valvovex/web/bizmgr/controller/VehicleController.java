package com.valvovex.web.bizmgr.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.valvovex.ExportFactory;
import com.valvovex.core.annotation.LogRecord;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.core.enums.LogOperatorType;
import com.valvovex.exports.bean.ExportBean;
import com.valvovex.web.bizmgr.bean.VehicleEntityExtend;
import com.valvovex.web.bizmgr.entity.VehicleEntity;
import com.valvovex.web.bizmgr.service.IVehicleService;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Endpoints under /bizmgr/car/. Each write endpoint reports success only when the service returns
 * a count above zero.
 */
@RestController
@RequestMapping("/bizmgr/car/")
public class VehicleController {

    @Autowired
    private IVehicleService vehicleService;

    /**
     * @api {post} /bizmgr/car/addCar  addCar -- 添加车辆
     * @apiDescription 添加车辆
     * @apiName addCar
     * @apiGroup bizmgr
     * @apiSuccess (Success) {Boolean} success true
     * @apiSuccess (Error) {Boolean} false
     */
    @LogRecord(operateType=LogOperatorType.ADD,logPrefixDesc="添加车辆" )
    @RequestMapping(value = "addCar", method = RequestMethod.POST)
    public Object addCar(VehicleEntity entity){
        // Zero or a negative count gives success false with errorMsg 添加失败.
        int result = vehicleService.insert(entity);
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
     * @api {post} /bizmgr/car/deleteCar  deleteCar -- 删除车辆
     * @apiDescription 删除车辆
     * @apiName deleteCar
     * @apiGroup bizmgr
     * @apiParam   {String}carId 车辆id
     * @apiSuccess (Success) {Boolean} success true
     * @apiSuccess (Error) {Boolean} false
     */
    @LogRecord(operateType=LogOperatorType.DELETE,logPrefixDesc="删除车辆" )
    @RequestMapping(value = "deleteCar", method = RequestMethod.POST)
    public Object deleteCar(String carId){
        // carId is bound from the request parameter of the same name. A count of zero is reported
        // as 删除失败.
        int result = vehicleService.delete(carId);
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
     * @api {post} /bizmgr/car/modifyCar modifyCar -- 修改车辆信息
     * @apiDescription 修改车辆信息
     * @apiName modifyCar
     * @apiGroup bizmgr
     * @apiSuccess (Success) {Boolean} success true
     * @apiSuccess (Error) {Boolean} false
     */
    @LogRecord(operateType=LogOperatorType.MODIFY,logPrefixDesc="修改车辆" )
    @RequestMapping(value = "modifyCar", method = RequestMethod.POST)
    public Object modifyCar(VehicleEntity entity){
        // Same rule as addCar, with errorMsg 修改失败 on failure.
        int result = vehicleService.update(entity);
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
     * @api {get} /bizmgr/car/findCarInfo  findCarInfo -- 车辆详情
     * @apiDescription 车辆详情
     * @apiName findCarInfo
     * @apiGroup bizmgr
     * @apiParam   {String}carId 车辆id
     */
    @RequestMapping(value = "findCarInfo", method = RequestMethod.GET)
    public Object findCarInfo(String carId){
        // The service returns a Map of strings, which goes out as a flat JSON object whose values
        // are all strings.
        Map<String, String> result = vehicleService.findById(carId);
        return result;
    }

    /**
     * This mapping names no HTTP method. A positive count means the plate number already exists,
     * so success is false with 车牌号已存在!, the reverse of the write endpoints.
     */
    @RequestMapping("uniqueCarNum")
    public Object uniqueCarNum(VehicleEntity entity){
        int result = vehicleService.carNumIsExist(entity);
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode node = mapper.createObjectNode();
        if(result > 0){
            node.put("success",false);
            node.put("errorMsg","车牌号已存在!");
        }else{
            node.put("success",true);
        }
        return node;
    }

    /**
     * @api {post} /bizmgr/car/findCarList findCarList -- 查询车辆列表
     * @apiDescription 查询车辆列表
     * @apiName findCarList
     * @apiGroup bizmgr
     */
    @RequestMapping(value = "findCarList", method = RequestMethod.POST)
    public Object findCarList(VehicleEntityExtend entity, PageQuery pageQuery){
        // This call is paged through pageQuery, unlike the export below, which uses the overload
        // without it.
        return vehicleService.find(entity, pageQuery);
    }

    /**
     * @api {post} /bizmgr/car/bindUnbindEqu -- 绑定解绑设备
     * @apiDescription 绑定解绑设备
     * @apiName bindUnbindEqu
     * @apiGroup bizmgr
     * @apiParam   {String}carId 车辆id
     * @apiParam   {String}equId 设备id
     * @apiParam   {String}status 状态(Y为绑定，N为解绑)
     * @apiSuccess (Success) {Boolean} success true
     * @apiSuccess (Error) {Boolean} false
     */
    @RequestMapping("bindUnbindEqu")
    public  Object bindUnbindEqu(String carId , String equId, String status){
        // status is expected to be Y to bind or N to unbind and is passed unchanged to the
        // service. The mapping names no HTTP method.
        int result = vehicleService.bindOrUnBindEqu(carId , equId, status);
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode node = mapper.createObjectNode();
        if(result > 0){
            node.put("success",true);
        }else{
            node.put("success",false);
            // If status is neither Y nor N, the failure reply carries an empty errorMsg.
            String info = "";
            if("Y".equals(status)){
                info = "绑定失败";
            }
            if("N".equals(status)){
                info = "解绑失败";
            }
            node.put("errorMsg",info);
        }
        return node;
    }

    /**
     * @api {post} /bizmgr/car/bindUnbindDriver -- 绑定解绑驾驶员
     * @apiDescription 绑定解绑驾驶员
     * @apiName bindUnbindDriver
     * @apiGroup bizmgr
     * @apiParam   {String}carId 车辆id
     * @apiParam   {String}driverId 驾驶员id
     * @apiParam   {String}status 状态(Y为绑定，N为解绑)
     * @apiSuccess (Success) {Boolean} success true
     * @apiSuccess (Error) {Boolean} false
     */
    @RequestMapping("bindUnbindDriver")
    public  Object bindUnbindDriver(String carId , String driverId, String status){
        // Same rules as bindUnbindEqu, but it calls bindOrUnBinDDriver with driverId.
        int result = vehicleService.bindOrUnBinDDriver(carId , driverId, status);
        ObjectMapper mapper = new ObjectMapper();
        ObjectNode node = mapper.createObjectNode();
        if(result > 0){
            node.put("success",true);
        }else{
            node.put("success",false);
            String info = "";
            // The Y and N checks are independent, so the message only depends on an exact,
            // case-sensitive match.
            if("Y".equals(status)){
                info = "绑定失败";
            }
            if("N".equals(status)){
                info = "解绑失败";
            }
            node.put("errorMsg",info);
        }
        return node;
    }

    /**
     * @api {post} /bizmgr/car/export  export -- 导出车辆
     * @apiDescription 导出车辆信息
     * @apiName export
     * @apiGroup bizmgr
     */
    @LogRecord(operateType=LogOperatorType.EXPORT,logPrefixDesc="车辆导出" )
    @RequestMapping(value = "export", method = RequestMethod.POST)
    public void export(VehicleEntityExtend entity, HttpServletResponse responses) throws Exception {
        // find without a PageQuery is used here, so the export is not limited by the list
        // endpoint's paging.
        List<VehicleEntityExtend> list = vehicleService.find(entity);
        ExportBean exportBean = new ExportBean();
        // The field list and the header list are kept at nine entries each, in the same order. For
        // example, equImei sits under 设备IMEI and driverName sits under 驾驶员. Change both strings
        // together.
        String str = "carNum,deptName,carColor,carBrand,carModel,powerType,useType,equImei,driverName";
        exportBean.setField(str.split(","));
        exportBean.setFileName("车辆信息");
        String head = "车牌号,组织机构,车辆颜色,车辆品牌,车辆型号,燃油类型,车辆用途,设备IMEI,驾驶员";
        exportBean.setHead(head.split(","));
        // The method returns void, so the reply to the client comes only from this call, which is
        // given the response.
        ExportFactory.ExportData(list,exportBean,responses);
    }

}
