/*
 * Contract that turns client version parameters into an update-check response map.
 */
package com.valvovex.web.app.service;

import java.util.Map;

public interface ICheckVersionService{
	
	public Map<String,Object> checkVersion(Map<String,Object> map);
	
}
