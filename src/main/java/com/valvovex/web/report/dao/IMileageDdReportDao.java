package com.valvovex.web.report.dao;

import com.valvovex.core.datasource.pagination.bean.PageList;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.web.report.bean.MileageReportEntityExtend;

import java.util.List;

/**
 * 里程天报数据查询
 */
public interface IMileageDdReportDao {

    /**
     * 天里程查询
     *
     * @param mileage
     * @return
     */
    List<MileageReportEntityExtend> findMileageList(MileageReportEntityExtend mileage);

    /**
     * 天里程查询
     *
     * @param mileage
     * @param pageQuery
     * @return
     */
    PageList<MileageReportEntityExtend> findMileageList(MileageReportEntityExtend mileage, PageQuery pageQuery);

    /**
     * 查询车牌号
     *
     * @param mileage
     * @return
     */
    List<String> findCarNum(MileageReportEntityExtend mileage);
}
