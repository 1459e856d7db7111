package com.valvovex.web.common.service;

import java.util.List;
import java.util.Map;

/**
 * Dictionary data is read from redis hashes keyed "dict:" plus the parent category code.
 */
public interface IDictService {

	/**
	 * 根据code调用redis字典表列表
	 * 
	 * @param categoryCode
	 * @return
	 */
	public List<Map<String, String>> findDictsByCode(String categoryCode);
	
	/**
	 * 批量查询字典表数据
	 * @param category_codes
	 * @return
	 */
	Map<String, List<Map<String, String>>> findBatchDictsByCode(String[] category_codes);
	
	/**
	 * 同步字典表到redis
	 * 
	 * @return
	 */
	int synchronization();
}
