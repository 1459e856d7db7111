/*
 * Declares equipment operations: delete and update that are refused while the device has mappings,
 * insert, JSON lookups by id or for unbound devices, an IMEI or phone existence count, paged and
 * unpaged searches, and the model list.
 */
package com.valvovex.web.bizmgr.service;

import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.web.bizmgr.bean.EquipmentEntityExtend;
import com.valvovex.web.bizmgr.entity.EquipmentEntity;

import java.util.List;
import java.util.Map;

public interface IEquipmentService {
    int delete(String equId);

    int insert(EquipmentEntity equ);

    String findById(String equId);

    int update(EquipmentEntity equ);

    int imeiOrPhoneIsExist(EquipmentEntity equ);

    String find(EquipmentEntityExtend equ, PageQuery pageQuery);
    
    String findNotBindEqu(String deptID);
    
    List<EquipmentEntityExtend> find(EquipmentEntityExtend equ);
    
    List<Map<String,String>> findModelList();

}
