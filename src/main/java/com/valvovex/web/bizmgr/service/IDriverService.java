/*
 * Declares driver operations: create, update, a delete refused for bound drivers, a paged JSON
 * search, a JSON detail view, card number and phone uniqueness counts, and an unpaged list for
 * export.
 */
package com.valvovex.web.bizmgr.service;

import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.web.bizmgr.bean.DriverEntityExtend;
import com.valvovex.web.bizmgr.entity.DriverEntity;

import java.util.List;

public interface IDriverService {
    int insert(DriverEntity driver);
    
    int update(DriverEntity driver);
    
    int delete(String driverId);
    
    String find(DriverEntityExtend driver, PageQuery query);

    String findDriverInfo(String id);

    int uniqueCardNo(DriverEntityExtend driver);

    int uniquePhone(DriverEntity driver);


    List<DriverEntityExtend> findExport(DriverEntityExtend driver);

}
