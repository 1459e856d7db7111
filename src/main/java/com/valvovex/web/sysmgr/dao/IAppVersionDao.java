/*
 * Declares data access for app version records: the highest version for an app name, insert,
 * delete by id, paged listing as column maps, and a lookup of one record by id.
 */
package com.valvovex.web.sysmgr.dao;

import com.valvovex.core.datasource.pagination.bean.PageList;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.web.sysmgr.entity.AppVersionEntity;

import java.util.Map;

public interface IAppVersionDao {

    Float selectMaxVersion(String appName);

    int insertSelective(AppVersionEntity appVersionEntity);

    int deleteByPrimaryKey(String id);

    PageList<Map<String, Object>> find(AppVersionEntity appVersionEntity, PageQuery pageQuery);

    AppVersionEntity findAppUrl(String id);
}
