/*
 * Alarm operations used by the alarm controller. Lookup and paged listing return ready response
 * strings, and handleAlarm returns a count whose positive value means success.
 */
package com.valvovex.web.lbs.service;

import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.web.lbs.bean.AlarmStartEntityExtend;

import java.util.List;

public interface IAlarmStartService {
	String selectByPrimaryKey(String id);

	int handleAlarm(List<String> alarmIds);

	String findAlarmList(AlarmStartEntityExtend alarmExtend, PageQuery pageQuery);

	List<AlarmStartEntityExtend> exportAlarm(AlarmStartEntityExtend alarm);
}
