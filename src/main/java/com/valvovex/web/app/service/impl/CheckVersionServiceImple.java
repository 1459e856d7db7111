/*
 * Checks a client's app version against stored releases. It validates currentVersion and converts
 * it to a Float, queries the DAO, and builds a response with success, a download link, the version
 * and a remark.
 */
package com.valvovex.web.app.service.impl;

import com.valvovex.web.app.dao.ICheckVersionDao;
import com.valvovex.web.app.service.ICheckVersionService;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class CheckVersionServiceImple implements ICheckVersionService{

	@Autowired
	private ICheckVersionDao versionDao;
	
	@Value("${appUrl}")
	private String appUrl;
	
	@Override
	public Map<String, Object> checkVersion(Map<String, Object> map) {
		
		Map<String,Object> newVersionMap = new HashMap<>();
		
		if(map==null||map.size()<=0||map.get("currentVersion")==null||"".equals(map.get("currentVersion"))){
			newVersionMap.put("success", false);
			return newVersionMap;
		}else{
			// Values from the request are Strings; a non-numeric one such as 1.x makes
			// Float.valueOf throw, while 1.2 becomes 1.2f for the query.
			map.put("currentVersion", Float.valueOf((String)map.get("currentVersion")));
		}
		
		Map<String,Object> versionMap = versionDao.checkVersion(map);
		
		if(versionMap==null){
			newVersionMap.put("success", false);
			return newVersionMap;
		}else{
			newVersionMap.put("success",true);
			// The link is appUrl plus /downloadAPK with the stored file name as the fileName
			// parameter.
			newVersionMap.put("downloadUrl", appUrl+"/downloadAPK"+"?fileName="+versionMap.get("downloadUrl"));
			newVersionMap.put("version", String.valueOf(((Float)versionMap.get("version")).floatValue()));
			newVersionMap.put("remark", versionMap.get("remark"));
			return newVersionMap;
		}
		
	}

}
