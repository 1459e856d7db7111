/*
 * Declares app version operations: adding a version record, deleting one by id, and paging version
 * rows as key-value maps for listing.
 */
package com.valvovex.web.sysmgr.service;

import com.valvovex.core.datasource.pagination.bean.PageList;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.web.sysmgr.entity.AppVersionEntity;

import java.util.Map;

public interface IAppVersionService {
	
	public int insert(AppVersionEntity entity);

	public int deleteByPrimaryKey(String appId);
	
	public PageList<Map<String, Object>> find(AppVersionEntity entity, PageQuery pageQuery);
	
	
}
