/*
 * Contract for a department's vehicle status tree and a vehicle's GPS track history.
 */
package com.valvovex.web.app.service;

import com.valvovex.web.lbs.bean.AlarmStartEntityExtend;

import java.util.Map;

public interface ILbsService {
	
	public Map<String,Object> findDeptCarTree(String deptId);
	
	public String findHistoryGps(AlarmStartEntityExtend alarm);
	
}
