package com.valvovex.web.report.dao;

/**
 * 根据部门id获取部门名称
 */
public interface ITripReportDao {
    /**
     * 根据部门id获取部门名称
     * @param deptId
     * @return
     */
    String find(String deptId);
}
