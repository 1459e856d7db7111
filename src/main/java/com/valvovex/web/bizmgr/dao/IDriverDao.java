/*
 * MyBatis mapper for driver records: insert, update and delete by id, paged and unpaged search,
 * and uniqueness and binding checks.
 */
package com.valvovex.web.bizmgr.dao;

import com.valvovex.core.datasource.pagination.bean.PageList;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.web.bizmgr.bean.DriverEntityExtend;
import com.valvovex.web.bizmgr.entity.DriverEntity;

import java.util.List;

public interface IDriverDao {
    int insertSelective(DriverEntity record);

    int updateByPrimaryKeySelective(DriverEntity record);
    



	int deleteByPrimaryKey(String driverId);

    /**
     * This is the paged search; the overload at the end runs with no PageQuery and returns a plain
     * List.
     */
    PageList<DriverEntityExtend> find(DriverEntityExtend record, PageQuery page);
	
	DriverEntityExtend findDriverInfo(String driverId);

	int uniqueCardNo(DriverEntity record);

	int uniquePhone(DriverEntity record);
	
	int findIsbind(String driverId);

	List<DriverEntityExtend> find(DriverEntityExtend record);
}
