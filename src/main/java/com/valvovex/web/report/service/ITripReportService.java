package com.valvovex.web.report.service;

import com.valvovex.web.report.bean.TripReportEntityExtend;

import java.util.List;

/**
 * 行程表
 */
public interface ITripReportService {
    /**
     * 查询车辆行程
     *
     * @param tripReport
     * @return
     */
    List<TripReportEntityExtend> find(TripReportEntityExtend tripReport);
}
