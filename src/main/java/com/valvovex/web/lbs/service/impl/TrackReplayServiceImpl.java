/*
 * Builds the vehicle tree used for track replay and reads historical GPS points from HBase.
 * `findCarTree` loads cars for the user's department and marks each online (1) or not (0). It then
 * loads the department tree for the user's enterprise and department subtree, and merges the two
 * through `CarTreeUtil` into filtered JSON. Both GPS methods resolve the car to an equipment id
 * through the Redis hash "etiot:carequ:map:<carId>" and query HBase over the alarm's start/end
 * time range. `findHistoryGps` can denoise the points and returns whitelisted JSON, logging
 * timings. `exportGps` turns each point into display strings for export.
 */
package com.valvovex.web.lbs.service.impl;

import com.valvovex.core.ICommonManager;
import com.valvovex.core.extend.json.JsonFilterUtils;
import com.valvovex.core.extend.redis.RedisManager;
import com.valvovex.web.bizmgr.bean.CarTree;
import com.valvovex.web.bizmgr.bean.CarTreeUtil;
import com.valvovex.web.bizmgr.bean.DeptEntityExtend;
import com.valvovex.web.bizmgr.bean.DeptTree;
import com.valvovex.web.bizmgr.dao.IDeptDao;
import com.valvovex.web.common.hadoop.HbaseDao;
import com.valvovex.web.common.util.CarStatusUtil;
import com.valvovex.web.common.util.DepartmentUtil;
import com.valvovex.web.lbs.bean.AlarmStartEntityExtend;
import com.valvovex.web.lbs.dao.ITrackReplayDao;
import com.valvovex.web.lbs.service.ITrackReplayService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TrackReplayServiceImpl implements ITrackReplayService {

	@Autowired
	private ITrackReplayDao trackReplayDao;

	/** 自动注入账号管理 */
	@Autowired
	private ICommonManager commonManager;
	
	/** 自动注入业务机构管理 */
	@Autowired  
	private IDeptDao deptDao;
	
	/** 自动注入hbase操作方法 */
	@Autowired
	private HbaseDao hbaseDao;

	@Autowired
	private RedisManager redisManager;
	/** 车辆机构工具类 */
	@Autowired
	DepartmentUtil deptUtil;
	
	/** 注入汽车状态工具类 */
	@Autowired
	private CarStatusUtil carStatusUtil;
	
	/** 日志记录器 **/
	private final Logger logger = LoggerFactory.getLogger(getClass());

	/* (non-Javadoc)
	 * @see com.valvovex.web.lbs.service.ITrackReplayService#findCarTree()
	 */
	@Override
	public String findCarTree() {
		
		// Cars are queried by the user's own department id. The department tree below is filtered
		// by the subtree set instead.
		List<CarTree> carTree = trackReplayDao.findCarTree(commonManager.getUser().getDeptId());
		
		// Status here is only ever 1 or 0, as decided by `CarStatusUtil.isOnline`.
		for (CarTree carTreeObj : carTree) {
			// 1. 判断车辆在线情况
			if(carStatusUtil.isOnline(carTreeObj.getCarId())){
				carTreeObj.setStatus(1);
			}else{
				carTreeObj.setStatus(0);
			}
		}
		
		Set<String> set = deptUtil.getDeptChilren(commonManager.getUser().getDeptId());
		DeptEntityExtend dept = new DeptEntityExtend();
		dept.setEntId(commonManager.getUser().getEntId());
		dept.setDeptChildrenSet(set);
		// 2. 查询本机以下部门树
		List<DeptTree> list = deptDao.findDeptTree(dept);
		
		// 3. 合并车辆树
		List<Object> carTreeList = CarTreeUtil.menuList(list, carTree, commonManager.getUser().getDeptId());
		
		return JsonFilterUtils.toJSONInclude(carTreeList, CarTree.class, new String[]{"carId","children","id","name","open","pId","status","type"});
	}

	/* (non-Javadoc)
	 * @see com.valvovex.web.lbs.service.ITrackReplayService#findHistoryGps(com.valvovex.web.lbs.bean.AlarmStartEntityExtend)
	 */
	@Override
	public String findHistoryGps(AlarmStartEntityExtend alarm) {
		
		// The equipment id is the "equId" field of the car-to-equipment Redis hash.
		String equId = redisManager.getMapByKey("etiot:carequ:map:" + alarm.getCarId()).get("equId");
		long start = System.currentTimeMillis();
		List<Map<String, Object>> list = hbaseDao.findGpslist(equId, alarm.getStartTime(), alarm.getEndTime());
		logger.info("轨迹回放findGpslist耗时："+(System.currentTimeMillis() - start)+" ms");
		long start2 = System.currentTimeMillis();
		//轨迹是否去躁
		if (null != list && list.size() > 0 && alarm.getIsDenoising()) {
			// `getGps` returns a map, and the point list is replaced by its "data" entry through
			// an unchecked cast.
			list = (List<Map<String, Object>>) RemoveGPSNoise.getGps(list).get("data");
			logger.info("轨迹去躁。");
		} 
		
		String str = JsonFilterUtils.toJSONInclude(list, Map.class, new String[] {"acc", "alarm", "carNum", "description", "direation", 
				"gpsTime", "latitude", "lbsFlag", "linkTime", "longitude", "mileage", "satelliteNum", "simSignal", "speed" });
		// This timing covers denoising and serialization together, since `start2` is taken before
		// both.
		logger.info("轨迹回放过滤字段耗时："+(System.currentTimeMillis() - start2)+" ms");
		return str;
	}

	/* (non-Javadoc)
	 * @see com.valvovex.web.lbs.service.ITrackReplayService#exportGps(com.valvovex.web.lbs.bean.AlarmStartEntityExtend)
	 */
	@Override
	public List<Map<String, Object>> exportGps(AlarmStartEntityExtend alarm) {
		
		String equId = redisManager.getMapByKey("etiot:carequ:map:" + alarm.getCarId()).get("equId");
		// Export reads the same HBase range but never denoises.
		List<Map<String, Object>> list = hbaseDao.findGpslist(equId, alarm.getStartTime(), alarm.getEndTime());
		
		List<Map<String, Object>> exportList = new ArrayList<>();
		
		for (Map<String, Object> map : list) {
			Map<String,Object> exportMap = new HashMap<>();
			exportMap.put("gpsTime",map.get("gpsTime"));
			// Units are appended as text. For example, speed "60" becomes "60km/h" and mileage
			// "12.5" becomes "12.5km".
			exportMap.put("speed",map.get("speed") + "km/h");
			// `acc` is read as a String and parsed: 1 gives "ACC开", 0 gives "ACC关", and any other
			// number leaves the row with no acc entry.
			if(Integer.valueOf((String)map.get("acc")) == 1){
				exportMap.put("acc","ACC开");
			}else if(Integer.valueOf((String)map.get("acc")) == 0){
				exportMap.put("acc","ACC关");
			}
			exportMap.put("mileage",map.get("mileage") + "km");
			exportMap.put("simSignal",map.get("simSignal"));
			// The last character of the alarm string is dropped before the dictionary lookup, so
			// "3," is looked up as "3". An empty alarm string exports as "".
			if(map.get("alarm").toString().length() > 0){
				exportMap.put("alarm",
						redisManager.getMapByKey("dict:alarm_type").get(map.get("alarm").toString().substring(0, map.get("alarm").toString().length() - 1)));	
			}else{
				exportMap.put("alarm","");
			}
			// The address column holds the raw "longitude,latitude" pair, not a resolved address.
			exportMap.put("address", map.get("longitude") + "," + map.get("latitude"));
			exportMap.put("direation",map.get("direation"));
			exportList.add(exportMap);
		}
		
		return exportList;
	}

}
