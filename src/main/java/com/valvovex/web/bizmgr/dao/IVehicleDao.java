/*
 * MyBatis mapper for vehicles: operations by id, a plate uniqueness check, paged and unpaged
 * search, binding and unbinding equipment and drivers, and checks on existing bindings.
 */
package com.valvovex.web.bizmgr.dao;

import com.valvovex.core.datasource.pagination.bean.PageList;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.web.bizmgr.bean.VehicleEntityExtend;
import com.valvovex.web.bizmgr.entity.VehicleEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface IVehicleDao {

	int deleteByPrimaryKey(String carId);

	int insertSelective(VehicleEntity record);

	/**
	 * This returns a column-to-value map rather than a VehicleEntity, so callers read fields by
	 * key.
	 */
	Map<String, String> selectByPrimaryKey(String carId);

	int updateByPrimaryKeySelective(VehicleEntity record);

	int carNumIsExist(VehicleEntity record);

	PageList<VehicleEntityExtend> find(VehicleEntityExtend record, PageQuery page);
	
	List<VehicleEntityExtend> find(VehicleEntityExtend record);

	int bindEqu(VehicleEntityExtend carEquMap);

	int unBindEqu(String carId);

	int bindDriver(VehicleEntityExtend carDriverMap);

	int unBindDriver(String carId);

	int findEquipmentMap(String carId);

	int findDriverMap(String carId);

	List<String> findEquIdList(@Param("list")List<String> carIds);

	Map<String, String> getEquCarBindInfo(String carId);



}
