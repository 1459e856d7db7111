/*
 * Serves driver management requests under /bizmgr/driver/: add, modify and delete, a paged list, a
 * single lookup, two uniqueness checks and an export. Each write passes the request-bound entity
 * or id to the driver service and turns the returned count into JSON with success and errorMsg.
 * Lookups return the service's string unchanged. The export writes to the servlet response instead
 * of returning a value.
 */
package com.valvovex.web.bizmgr.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.valvovex.ExportFactory;
import com.valvovex.core.annotation.LogRecord;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.core.enums.LogOperatorType;
import com.valvovex.exports.bean.ExportBean;
import com.valvovex.web.bizmgr.bean.DriverEntityExtend;
import com.valvovex.web.bizmgr.entity.DriverEntity;
import com.valvovex.web.bizmgr.service.IDriverService;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * @client 客户管理---->驾驶员管理
 */
@RestController
@RequestMapping("/bizmgr/driver/")
public class DriverController {

    /**
     * A log4j logger, used only for debug messages on write results.
     */
    private final Logger logger = Logger.getLogger(this.getClass());

    @Autowired
    private IDriverService driverService;    //注入Iservice层

    /**
     * @Description 新增驾驶员
     */
    @LogRecord(operateType = LogOperatorType.ADD, logPrefixDesc = "新增驾驶员")
    @RequestMapping(value = "addDriver", method = RequestMethod.POST)
    public Object add(DriverEntity entity) {
        // A count above zero counts as success; zero or less reports 添加失败 with success false.
        int result = driverService.insert(entity);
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
     * @Description 修改驾驶员
     */
    @LogRecord(operateType = LogOperatorType.MODIFY, logPrefixDesc = "修改驾驶员")
    @RequestMapping(value = "modifyDriver", method = RequestMethod.POST)
    public Object update(DriverEntity entity) {
        int result = driverService.update(entity);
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
     * @Description 删除驾驶员
     */
    @LogRecord(operateType = LogOperatorType.DELETE, logPrefixDesc = "删除驾驶员")
    @RequestMapping(value = "deleteDriver", method = RequestMethod.POST)
    public Object delete(String driverId) {
        // Only the driver id is sent, and the result count decides the reply exactly as in add and
        // update.
        int result = driverService.delete(driverId);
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
     * @Description 驾驶员列表
     */
    @RequestMapping(value = "findDriverList", method = RequestMethod.POST)
    public Object findList(DriverEntityExtend entity, PageQuery pageQuery) {
        // Paging values are bound from the same request as the filter fields and passed together
        // to the service, whose string is returned as the body.
        String result = driverService.find(entity, pageQuery);
        return result;
    }

    /**
     * @Description 查询驾驶员信息
     */
    @RequestMapping(value = "findDriverInfo", method = RequestMethod.GET)
    public Object findDriverInfo(String driverId) {
        String result = driverService.findDriverInfo(driverId);
        return result;
    }

    /**
     * @Description 判断卡号是否已存在
     */
    @RequestMapping(value = "uniqueCardNo", method = RequestMethod.POST)
    public Object uniqueCardNo(DriverEntityExtend entity) {
        // The meaning is reversed here: a count above zero means the card number is already in
        // use, so success is false; zero gives success true.
        int result = driverService.uniqueCardNo(entity);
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
     * @Description 判断手机号码是否已存在
     */
    @RequestMapping(value = "uniquePhone", method = RequestMethod.GET)
    public Object uniquePhone(DriverEntity entity) {
        // The phone number follows the same rule, but this check answers GET while the card check
        // answers POST.
        int result = driverService.uniquePhone(entity);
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
     * @description  驾驶员信息导出
     * @param entity 前台输入的查询条件
     */
    @LogRecord(operateType = LogOperatorType.EXPORT, logPrefixDesc = "驾驶员信息导出")
    @RequestMapping(value = "exportDriver", method = RequestMethod.POST)
    public void export(DriverEntityExtend entity, HttpServletResponse responses) {
        // Takes the same extended filter entity as the list but no paging values.
        List<DriverEntityExtend> list = driverService.findExport(entity);
        ExportBean exportBean = new ExportBean();
        // Field names and headings are kept in matching order, nine each: the third field,
        // deptName, sits under the third heading, 组织机构. A new column needs an entry in both lists
        // at the same position.
        String fields = "driverName,phone,deptName,bind,cardNo,drivingAge,licenceType,sex,age";
        exportBean.setField(fields.split(","));
        exportBean.setFileName("驾驶员信息");
        String head = "姓名,电话,组织机构,绑定状态,卡号,驾龄,驾驶证型号,性别,年龄";
        exportBean.setHead(head.split(","));  //设置导出的表头
        // ExportFactory writes the output to the response, so the method itself returns nothing.
        ExportFactory.ExportData(list, exportBean, responses);
    }
}
