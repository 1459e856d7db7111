/*
 * Serves mileage report queries and an export under /report/mileage/, each passing the bound
 * MileageReportEntityExtend straight to IMileageReportService. The report query returns the
 * service's string as is, and the line query returns the service result. The export builds the
 * column layout and hands the rows and the response to ExportFactory, so it returns nothing
 * itself.
 */
package com.valvovex.web.report.controller;

import com.valvovex.ExportFactory;
import com.valvovex.core.annotation.LogRecord;
import com.valvovex.core.enums.LogOperatorType;
import com.valvovex.exports.bean.ExportBean;
import com.valvovex.web.report.bean.MileageReportEntityExtend;
import com.valvovex.web.report.service.IMileageReportService;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/report/mileage/")
public class MileageReportController {

    @Autowired
    private IMileageReportService mileageReportService;

    @RequestMapping(value = "findMileageReport", method = RequestMethod.POST)
    public Object find(MileageReportEntityExtend entity) throws Exception {
        String str = mileageReportService.find(entity);
        return str;
    }

    @RequestMapping(value = "findMileageLine", method = RequestMethod.POST)
    public Object findMileageLine(MileageReportEntityExtend entity) throws Exception {
        return mileageReportService.findMileageLine(entity);
    }

    @LogRecord(operateType = LogOperatorType.EXPORT, logPrefixDesc = "里程报表导出")
    @RequestMapping(value = "exportMileage", method = RequestMethod.POST)
    public void export(MileageReportEntityExtend entity, HttpServletResponse responses) {
        List<MileageReportEntityExtend> list = mileageReportService.findMileageList(entity);

        ExportBean exportBean = new ExportBean();
        // Fields and head texts pair by position, seven each, so carNum goes under 车牌号 and mileage
        // under 行驶里程(Km); a new column needs an entry at the same index in both lists.
        String str = "carNum,deptName,mileage,startMileage,endMileage,startTime,endTime";
        exportBean.setField(str.split(","));
        exportBean.setFileName("里程报表");
        String head = "车牌号,组织机构,行驶里程(Km),开始里程(Km),结束里程(Km),开始时间,结束时间";
        exportBean.setHead(head.split(","));
        ExportFactory.ExportData(list, exportBean, responses);
    }
}
