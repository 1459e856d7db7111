/*
 * MyBatis mapper for rail records and their car configuration: operations by id, paged listing,
 * batch config insert and config update, and lookups that link rails, cars and equipment ids.
 */
package com.valvovex.web.bizmgr.dao;

import com.valvovex.core.datasource.pagination.bean.PageList;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.web.bizmgr.bean.RailEntityExtend;
import com.valvovex.web.bizmgr.bean.VehicleEntityExtend;
import com.valvovex.web.bizmgr.entity.RailEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface IRailDao {

    int deleteByPrimaryKey(String railId);

    int insertSelective(RailEntity record);
    
    RailEntity selectByPrimaryKey(String railId);

    int updateByPrimaryKeySelective(RailEntity record);

    PageList<RailEntity> find(RailEntity record, PageQuery page);

	/**
	 * Batch insert. Each map in the list supplies named values to the mapped insert.
	 */
	int insertConfig(List<Map<String, Object>> paramList);

	int modifyConfig(Map<String, Object> params);

	List<String> findEquIds(List<String> carIds);

	PageList<VehicleEntityExtend> findRailCfgCars(Map<String, Object> params, PageQuery page);

	/**
	 * This returns a boxed Integer, so a null query result stays null rather than 0, and unboxing
	 * it directly would throw.
	 */
	Integer findMax();

	RailEntityExtend findParamsByCarIdAndRailId(@Param("carId")String carId, @Param("railId")String railId);

	List<String> findCarIdsByRailId(String railId);

}
