/*
 * MyBatis mapper for equipment records: operations by id, paged and unpaged search, binding
 * checks, a model list, and lookups by department or car ids.
 */
package com.valvovex.web.bizmgr.dao;

import com.valvovex.core.datasource.pagination.bean.PageList;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.web.bizmgr.bean.EquipmentEntityExtend;
import com.valvovex.web.bizmgr.entity.EquipmentEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface IEquipmentDao {
    int deleteByPrimaryKey(String equId);

    int insertSelective(EquipmentEntity record);

    EquipmentEntity selectByPrimaryKey(String equId);

    int updateByPrimaryKeySelective(EquipmentEntity record);

	int imeiOrPhoneIsExist(EquipmentEntity record);

	PageList<EquipmentEntityExtend> find(EquipmentEntityExtend record, PageQuery page);
	
	List<EquipmentEntityExtend> find(EquipmentEntityExtend record);

	int equipmentIsBind(String equId);

	List<EquipmentEntity> findNotBindEqu(@Param("deptId")String deptId, @Param("entId") String entId);

	int findEquipmentMap(String equId);

	List<Map<String, String>> findModelList();

	EquipmentEntity findVedioChannels(String equId);

	List<String> findEquIdsByCarIds(List<String> carIds);
	
	

}
