/*
 * Handles POST /app/checkVersion by passing every request parameter, gathered into one map, to the
 * version service and returning the map it builds.
 */
package com.valvovex.web.app.controller;

import com.valvovex.web.app.service.ICheckVersionService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value="/app/")
public class CheckVersionController {

	@Autowired
	private ICheckVersionService versionService;
	
	@RequestMapping(value="checkVersion",method=RequestMethod.POST)
	public Map<String,Object> checkVersion(@RequestParam Map<String,Object> map){
		return versionService.checkVersion(map);
	}
	
}
