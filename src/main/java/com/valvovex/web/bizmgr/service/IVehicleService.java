/*
 * Declares vehicle operations keyed by a string vehicle id: insert, update, lookup as a string
 * map, delete, a car number existence count, and paged and unpaged searches. Two further methods
 * bind or unbind equipment or a driver, chosen by a type string.
 */
package com.valvovex.web.bizmgr.service;

import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.web.bizmgr.bean.VehicleEntityExtend;
import com.valvovex.web.bizmgr.entity.VehicleEntity;

import java.util.List;
import java.util.Map;

public interface IVehicleService {
    int insert(VehicleEntity vehicle);

    int update(VehicleEntity vehicle);

    Map<String, String> findById(String vehicleId);

    int delete(String vehicleId);

    int carNumIsExist(VehicleEntity vehicle);

    String find(VehicleEntityExtend vehicle, PageQuery queryPage);

    List<VehicleEntityExtend> find(VehicleEntityExtend vehicle);

    int bindOrUnBindEqu(String vehicleId, String equId, String type);

    int bindOrUnBinDDriver(String vehicleId, String driverId, String type);

}
