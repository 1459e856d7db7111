/*
 * Provides data access for alarm records: lookup by id, batch handling by id list, paged and
 * unpaged filtered lists, and a top list for a department id.
 */
package com.valvovex.web.lbs.dao;

import com.valvovex.core.datasource.pagination.bean.PageList;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.web.lbs.bean.AlarmStartEntityExtend;

import java.util.List;

public interface IAlarmStartDao {
    AlarmStartEntityExtend selectByPrimaryKey(String id);

   
    int handleAlarm(List<String> alarmList);
    
    /**
     * With a PageQuery this overload returns a PageList. The overload below returns every match as
     * a plain list.
     */
    PageList<AlarmStartEntityExtend> findAlarmList(AlarmStartEntityExtend alarmExtend,PageQuery pageQuery);
    
    List<AlarmStartEntityExtend> findAlarmList(AlarmStartEntityExtend alarmExtend);
    
    List<AlarmStartEntityExtend> findAlarmTop(int deptId);      
    
    
    
}
