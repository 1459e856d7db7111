/*
 * MyBatis mapper for snapshot jobs: operations by id, paged job and job-car listings, task content
 * lookup, a bind check, and adding or removing a job's equipment configuration.
 */
package com.valvovex.web.bizmgr.dao;

import com.valvovex.core.datasource.pagination.bean.PageList;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.web.bizmgr.bean.SnapJobEntityExtend;
import com.valvovex.web.bizmgr.entity.SnapJobEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface ISnapJobDao {
    int deleteByPrimaryKey(String snapId);

    int insertSelective(SnapJobEntity record);

    SnapJobEntity selectByPrimaryKey(String snapId);

    int updateByPrimaryKeySelective(SnapJobEntity record);

    List<Map<String, Object>> findTaskContent(@Param("id") String id);

    List<String> findIds(String carId);

    PageList<SnapJobEntity> findSnapJobList(SnapJobEntity record, PageQuery page);

    /**
     * The equipment ids are bound as list and the job id as snapId, so one mapped delete can use
     * both.
     */
    int snapJobConfigDel(@Param("list") List<String> equIds, @Param("snapId") String snapId);

    /**
     * Each call inserts from one String-valued map, whose keys the mapped SQL reads.
     */
    int snapJobConfigInsert(Map<String, String> map);

	List<SnapJobEntityExtend> findSnapJobCarList(SnapJobEntityExtend record, PageQuery page);

    int selectIsBind(String snapId);
}
