/*
 * Data access contract that looks up version details from the request's parameter map.
 */
package com.valvovex.web.app.dao;

import java.util.Map;

public interface ICheckVersionDao{
	
    public Map<String,Object> checkVersion(Map<String,Object> map);
	
}
