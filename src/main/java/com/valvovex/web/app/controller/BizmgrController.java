/*
 * Serves GET /app/bizmgr/car/findCarInfo, handing the carId query parameter to the business
 * service and returning its JSON text as the response body.
 */
package com.valvovex.web.app.controller;

import com.valvovex.web.app.service.IBizmgrService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value="/app/bizmgr/")
public class BizmgrController {
	
	@Autowired
	private IBizmgrService bizmgrService;
	
	/**
	 * 查询车辆信息，补充字典名称和是否支持视频
	 */
	@RequestMapping(value="car/findCarInfo",method=RequestMethod.GET)
	public Object findCarInfo(String carId){
		return bizmgrService.findById(carId);
	}

}
