/*
 * Track replay operations: the vehicle tree and GPS history as strings, and history rows as maps
 * for export.
 */
package com.valvovex.web.lbs.service;

import com.valvovex.web.lbs.bean.AlarmStartEntityExtend;

import java.util.List;
import java.util.Map;

public interface ITrackReplayService {
	public String findCarTree();
	
	String findHistoryGps(AlarmStartEntityExtend alarm);
	
	List<Map<String,Object>> exportGps(AlarmStartEntityExtend alarm);
}
