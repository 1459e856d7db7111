/*
 * Provides data access for device orders: delete by key, selective insert and update, lookup by
 * key or by equipment id with serial number, orders for several vehicles, and a parameter insert
 * from a map.
 */
package com.valvovex.web.lbs.dao;

import com.valvovex.web.lbs.bean.DeviceOrderExtend;
import com.valvovex.web.lbs.entity.DeviceOrder;

import java.util.List;
import java.util.Map;

public interface IDeviceOrderDao {
    int deleteByPrimaryKey(String id);

    int insertSelective(DeviceOrder deviceOrder);

    DeviceOrder selectByPrimaryKey(String id);

    int updateByPrimaryKeySelective(DeviceOrder deviceOrder);
    
    List<DeviceOrderExtend> findByCarIds(String[] carIds);
    
    DeviceOrder selectByEquIdAndSerialNum(DeviceOrder deviceOrder);
    
    int insertOrderParam(Map<String,Object> map);
    
    
    
    
}
