/*
 * Serves trip report queries and an export under /report/trip/, both reading rows through the same
 * ITripReportService.find call. The query serializes the rows to a JSON string with id and time
 * fields left out. The export writes the chosen columns through ExportFactory.
 */
package com.valvovex.web.report.controller;

import com.valvovex.ExportFactory;
import com.valvovex.core.annotation.LogRecord;
import com.valvovex.core.enums.LogOperatorType;
import com.valvovex.core.extend.json.JsonFilterUtils;
import com.valvovex.exports.bean.ExportBean;
import com.valvovex.web.common.hadoop.HbaseDao;
import com.valvovex.web.report.bean.TripReportEntityExtend;
import com.valvovex.web.report.service.ITripReportService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/report/trip/")
public class TripReportController {

    @Autowired
    private ITripReportService tripReportService;

    @RequestMapping(value = "findTripReport", method = RequestMethod.POST)
    public Object find(TripReportEntityExtend entity) {
        List<TripReportEntityExtend> list = tripReportService.find(entity);
        if (list != null && list.size() > 0) {
            // The excluded names cover equId, deptId, tripId, carId, the HbaseDao.ROWKEY constant
            // and the from/to times, so clients see only the display fields.
            String str = JsonFilterUtils.toJSONExclude(list, TripReportEntityExtend.class, "equId", "deptId", "tripId",
                    "carId", HbaseDao.ROWKEY, "fromTime", "toTime", "");
            return str;
        }
        // A null or empty result returns an empty list, so callers get an empty collection rather
        // than a JSON string.
        return new ArrayList<>();
    }

    @LogRecord(operateType = LogOperatorType.EXPORT, logPrefixDesc = "行程报表导出")
    @RequestMapping(value = "exportTrip", method = RequestMethod.POST)
    public void export(TripReportEntityExtend entity, HttpServletResponse responses) {
        List<TripReportEntityExtend> list = tripReportService.find(entity);

        ExportBean exportBean = new ExportBean();
        // Eleven fields pair by position with eleven headers, and the headers give mileage in Km,
        // timer in seconds and avgSpeed in Km/h.
        String str = "carNum,deptName,startTime,endTime,startLng,endLng,startLat,endLat,mileage,timer,avgSpeed";
        exportBean.setField(str.split(","));
        exportBean.setFileName("行程报表");
        String head = "车牌号,组织机构,行程开始时间,行程结束时间,开始经度,结束经度,开始纬度,结束纬度,总里程(Km),总时间(秒),平均速度(Km/h)";
        exportBean.setHead(head.split(","));
        ExportFactory.ExportData(list, exportBean, responses);
    }
}
