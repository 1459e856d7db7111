/*
 * Serves the mobile location features. findDeptCarTree resolves the requested department, or the
 * current user's when none is given, to its set of child departments, loads their vehicles,
 * classifies each by live status from CarStatusUtil and attaches coordinates from Redis.
 * findHistoryGps maps a car to its equipment id through Redis and reads that equipment's GPS track
 * from HBase.
 */
package com.valvovex.web.app.service.impl;

import com.valvovex.core.ICommonManager;
import com.valvovex.core.extend.json.JsonFilterUtils;
import com.valvovex.core.extend.redis.RedisManager;
import com.valvovex.web.app.service.ILbsService;
import com.valvovex.web.bizmgr.bean.VehicleEntityExtend;
import com.valvovex.web.bizmgr.dao.IDeptDao;
import com.valvovex.web.bizmgr.dao.IVehicleDao;
import com.valvovex.web.bizmgr.entity.DeptEntity;
import com.valvovex.web.common.hadoop.HbaseDao;
import com.valvovex.web.common.util.CarStatusUtil;
import com.valvovex.web.common.util.DepartmentUtil;
import com.valvovex.web.lbs.bean.AlarmStartEntityExtend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LbsServiceImpl implements ILbsService {
	
	@Autowired
	private IVehicleDao vehicleDao;
	
	@Autowired
	private ICommonManager userManager;
	
	@Autowired
	private RedisManager redisManager;
	
	@Autowired
	private DepartmentUtil departmentUtil;
	
	@Autowired
	private IDeptDao deptDao;
	
	@Autowired
	private CarStatusUtil carStatusUtil;
	
	@Autowired
	private HbaseDao hbaseDao;

	@Override
	public Map<String, Object> findDeptCarTree(String deptId) {
		VehicleEntityExtend extend = new VehicleEntityExtend();
		// An empty id means the current user's department; deptId itself is only reassigned
		// further down, before the name lookup, so both fallbacks must stay in step.
		if(deptId==null||"".equals(deptId)){
			extend.setDeptChildrenSet(departmentUtil.getDeptChilren(userManager.getUser().getDeptId()));
		}else{
			extend.setDeptChildrenSet(departmentUtil.getDeptChilren(deptId));
		}
		List<VehicleEntityExtend> vehList = vehicleDao.find(extend);
		List<Map<String,Object>> result = new ArrayList<>();
		Map<String,Object> resultMap = new HashMap<>();
		if(deptId==null||"".equals(deptId)){
			deptId = userManager.getUser().getDeptId();
		}
		DeptEntity dept = deptDao.selectByPrimaryKey(deptId);
		resultMap.put("deptName", dept==null?"":dept.getDeptName());
		int notActive = 0;
		int offline = 0;
		int online = 0;
		if(vehList!=null){
			for(VehicleEntityExtend car : vehList){
				Map<String,Object> tempMap = null;
				// Online cars get status 1, bound but offline cars status 0, and cars that are
				// neither are only counted as notActive and left out of data; for example three
				// cars split this way give two data entries and counts of 1, 1 and 1.
				if(carStatusUtil.isOnline(car.getCarId())){
					tempMap = new HashMap<>();
					online++;
					tempMap.put("status", 1);
				}else if(carStatusUtil.isBind(car.getCarId())){
					tempMap = new HashMap<>();
					offline++;
					tempMap.put("status", 0);
				}else{
					notActive++;
				}
				if(tempMap!=null){
					tempMap.put("carId", car.getCarId());
					tempMap.put("carNum", car.getCarNum());
					// Coordinates come from the equipment state hash; without a bound equipment id
					// both are null.
					String equId = redisManager.getMapByKey("etiot:carequ:map:" + car.getCarId()).getOrDefault("equId", "");
					if(!"".equals(equId)){
						tempMap.put("latitude", redisManager.getMapByKey("etiot:equ:state:" + equId).getOrDefault("latitude", null));
						tempMap.put("longitude", redisManager.getMapByKey("etiot:equ:state:" + equId).getOrDefault("longitude", null));
					}else{
						tempMap.put("latitude", null);
						tempMap.put("longitude", null);
					}
					result.add(tempMap);
				}
			}
		}
		resultMap.put("data", result);
		resultMap.put("notActive", notActive);
		resultMap.put("offline", offline);
		resultMap.put("online", online);
		return resultMap;
	}

	@Override
	public String findHistoryGps(AlarmStartEntityExtend alarm) {
		String equId = redisManager.getMapByKey("etiot:carequ:map:" + alarm.getCarId()).get("equId");
		List<Map<String,Object>> list = hbaseDao.findGpslist(equId,alarm.getStartTime(),alarm.getEndTime());
		// Only gpsTime, latitude and longitude are kept from each point.
		return JsonFilterUtils.toJSONInclude(list, Map.class,new String[]{"gpsTime","latitude","longitude"});
	}
}
