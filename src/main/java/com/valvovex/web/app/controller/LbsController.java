/*
 * Provides two GET endpoints under /app/lbs/, a department vehicle tree with status counts and a
 * vehicle's GPS history, each delegating to the location service.
 */
package com.valvovex.web.app.controller;

import com.valvovex.web.app.service.ILbsService;
import com.valvovex.web.lbs.bean.AlarmStartEntityExtend;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value="/app/lbs/")
public class LbsController {
	
	@Autowired
	private ILbsService lbsService;
	
	/**
	 * 根据deptId查询车辆的在线和离线情况以及各个状态的数量
	 */
	@RequestMapping(value="car/findCarTree",method = RequestMethod.GET)
	public Object findCarTree(String deptId){
		return lbsService.findDeptCarTree(deptId);
	}
	
	@RequestMapping(value="trail/findHistoryGps",method = RequestMethod.GET)
	public String findHistoryGps(AlarmStartEntityExtend alarm){
		return lbsService.findHistoryGps(alarm);
	}

}
