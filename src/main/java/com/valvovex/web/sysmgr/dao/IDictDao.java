/*
 * Declares a single query that returns dictionary rows as string maps.
 */
package com.valvovex.web.sysmgr.dao;

import java.util.List;
import java.util.Map;

public interface IDictDao {
    /**
     * 查询字典信息
     * @return
     */
    List<Map<String,String>> findData();
}
