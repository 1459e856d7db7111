package com.valvovex.web.report.service;

import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.web.report.bean.MileageReportEntityExtend;

import java.util.List;
import java.util.Map;

/**
 * 里程报表
 */
public interface IMileageReportService {

    /**
     * 不分页 不能传递pagesize 参数
     *
     * @param entity
     * @return
     * @throws Exception
     */
    String find(MileageReportEntityExtend entity) throws Exception;

    /**
     * Returns the raw rows behind find(entity) without JSON filtering. findMileageLine builds its
     * chart from the same rows.
     */
    List<MileageReportEntityExtend> findMileageList(MileageReportEntityExtend entity);

    /**
     * 分页数据
     *
     * @param entity
     * @return
     * @throws Exception
     */
    String find(MileageReportEntityExtend entity, PageQuery pageQuery) throws Exception;

    /**
     * 折线图
     *
     * @param entity
     * @return
     */
    Map<String, Object> findMileageLine(MileageReportEntityExtend entity);
}
