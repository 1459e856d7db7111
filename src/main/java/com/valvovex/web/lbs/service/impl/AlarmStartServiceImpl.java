/*
 * Serves alarm records from the DAO as JSON limited to whitelisted fields, marks alarms as
 * handled, and builds export rows. Listing and export both overwrite the caller's filter with the
 * current user's enterprise id and department subtree before querying. Handling passes each alarm
 * id to `delListMember` on the current account's Redis message list. Export replaces each alarm
 * type code with its label from the Redis dictionary.
 */
package com.valvovex.web.lbs.service.impl;

import com.valvovex.core.ICommonManager;
import com.valvovex.core.datasource.pagination.bean.PageList;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.core.extend.json.JsonFilterUtils;
import com.valvovex.core.extend.redis.RedisManager;
import com.valvovex.web.common.util.DepartmentUtil;
import com.valvovex.web.lbs.bean.AlarmStartEntityExtend;
import com.valvovex.web.lbs.dao.IAlarmStartDao;
import com.valvovex.web.lbs.service.IAlarmStartService;

import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AlarmStartServiceImpl implements IAlarmStartService {

	/**自动注入bizAlarmStart业务dao实现类*/
	@Autowired
	private IAlarmStartDao bizAlarmStartDao;

	@Autowired
	private RedisManager redisManager;
	@Autowired
	private ICommonManager commonManager;
	
	@Autowired
	private DepartmentUtil deptUtil;
	
	/* (non-Javadoc)
	 * @see com.valvovex.web.lbs.service.IAlarmStartService#selectByPrimaryKey(java.lang.String)
	 */
	@Override
	public String selectByPrimaryKey(String alarmId) {
		
		AlarmStartEntityExtend alarm = bizAlarmStartDao.selectByPrimaryKey(alarmId);
		// Only the listed properties are serialized, so any other field of the extended entity is
		// left out of the response, even if the DAO filled it.
		return JsonFilterUtils.toJSONInclude(alarm, AlarmStartEntityExtend.class, new String[] { "acc", "address", "alarmType", 
				"carNum", "direation", "gpsTime", "lbsFlag", "mileage", "online", "simSignal", "speed", 
				"startLat", "startLng", "idlingDuration", "linkTime","satelliteNum" });
		
	}

	/* (non-Javadoc)
	 * @see com.valvovex.web.lbs.service.IAlarmStartService#handleAlarm(java.util.List)
	 */
	@Override
	public int handleAlarm(List<String> alarmIds) {
		
		// A null or empty id list returns 0 without touching the DAO or Redis.
		if(alarmIds == null || alarmIds.size() == 0){
			return 0;
		}
		
		int handleAlarmNum = bizAlarmStartDao.handleAlarm(alarmIds);
		
		// Redis cleanup runs for every requested id, whatever the DAO update count was. The key is
		// built from the current user's account id, fetched again on each pass.
		for (String alarmId:alarmIds) {
			redisManager.delListMember("etiot:admin:message:" + commonManager.getUser().getAccountId() , alarmId);
		}
		
		// Returns 1 only when the updated row count equals the number of ids. For example, 3 ids
		// and 3 rows gives 1, while 3 ids and 2 rows gives 0, even though all three ids were
		// already passed to `delListMember`.
		if(alarmIds.size() == handleAlarmNum){
			return 1;
		}else{
			return 0;
		}
	}

	/* (non-Javadoc)
	 * @see com.valvovex.web.lbs.service.IAlarmStartService#findAlarmList(com.valvovex.web.lbs.bean.AlarmStartEntityExtend, com.valvovex.core.datasource.pagination.bean.PageQuery)
	 */
	@Override
	public String findAlarmList(AlarmStartEntityExtend alarmExtend, PageQuery pageQuery) {
		
		// The caller's filter object is mutated: the department set and enterprise id replace any
		// values it already held.
		Set<String> set = deptUtil.getDeptChilren(commonManager.getUser().getDeptId());
		alarmExtend.setDeptChildrenSet(set);
		alarmExtend.setEntId(commonManager.getUser().getEntId());
		PageList<AlarmStartEntityExtend> list = bizAlarmStartDao.findAlarmList(alarmExtend, pageQuery);
		
		return JsonFilterUtils.toJSONInclude(list, AlarmStartEntityExtend.class, new String[] { "alarmId", "address", "alarmType", 
				"carNum", "description", "deptName", "driverName", "endAddress", "endTime", "isread", "startTime" });
	}

	/* (non-Javadoc)
	 * @see com.valvovex.web.lbs.service.IAlarmStartService#exportAlarm(com.valvovex.web.lbs.bean.AlarmStartEntityExtend)
	 */
	@Override
	public List<AlarmStartEntityExtend> exportAlarm(AlarmStartEntityExtend alarm) {
		
		Set<String> set = deptUtil.getDeptChilren(commonManager.getUser().getDeptId());
		alarm.setDeptChildrenSet(set);
		alarm.setEntId(commonManager.getUser().getEntId());
		// Uses the unpaged `findAlarmList` overload, so the export holds every matching row.
		List<AlarmStartEntityExtend> alarmList = bizAlarmStartDao.findAlarmList(alarm);
		for(AlarmStartEntityExtend alarmStartEntityExtend:alarmList){
			// Replaces the code in place with its dictionary label. A code with no dictionary
			// entry becomes null. The dictionary map is fetched from Redis once per row.
			String alarmType = redisManager.getMapByKey("dict:alarm_type").get(alarmStartEntityExtend.getAlarmType());
			alarmStartEntityExtend.setAlarmType(alarmType);
		}
		return alarmList;
	
	}


}
