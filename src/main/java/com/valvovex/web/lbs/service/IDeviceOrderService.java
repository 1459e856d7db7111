/*
 * Device order operations: delete, insert from a string map, find, update, and orders for given
 * vehicles as a string.
 */
package com.valvovex.web.lbs.service;

import com.valvovex.web.lbs.entity.DeviceOrder;

import java.util.Map;

public interface IDeviceOrderService {
    int delete(String id);

    int insert(Map<String,String> map);

    DeviceOrder findById(String id);

    int update(DeviceOrder record);
    
    String findByCarIds(String[] carIds);
	
}
