package com.valvovex.web.sysmgr.service;

/**
 * The result is only a success flag for the sync.
 */
public interface IRedisService {

	/**
	 * 同步redis数据
	 * @param str
	 * @return
	 */
	public boolean synchronization(String str);
	
}
