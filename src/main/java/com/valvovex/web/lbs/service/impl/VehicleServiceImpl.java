/*
 * Backs the vehicle monitoring view. It builds the department/car tree with status counts, reads
 * the newest alarm messages and per-car GPS state from Redis, and dispatches device commands.
 * `CarStatusUtil` decides whether a car is online or bound; for online cars, `getCarState` refines
 * the status from the equipment state hash. The three command methods share one sequence: check
 * the car is online, load its binding info, add "msgId" and "orderType", store the order through
 * `deviceOrderService.insert`, then publish through `AmqpClient`. The record is always written
 * before the message is sent.
 */
package com.valvovex.web.lbs.service.impl;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.valvovex.core.ICommonManager;
import com.valvovex.core.extend.json.JsonFilterUtils;
import com.valvovex.core.extend.redis.RedisManager;
import com.valvovex.web.bizmgr.bean.DepartmentTreeUtil;
import com.valvovex.web.bizmgr.bean.DeptEntityExtend;
import com.valvovex.web.bizmgr.bean.DeptTree;
import com.valvovex.web.bizmgr.bean.VehicleEntityExtend;
import com.valvovex.web.bizmgr.dao.IDeptDao;
import com.valvovex.web.bizmgr.dao.IVehicleDao;
import com.valvovex.web.common.util.AmqpClient;
import com.valvovex.web.common.util.CarStatusUtil;
import com.valvovex.web.common.util.DepartmentUtil;
import com.valvovex.web.lbs.bean.DeviceOrderExtend;
import com.valvovex.web.lbs.dao.IDeviceOrderDao;
import com.valvovex.web.lbs.service.IDeviceOrderService;
import com.valvovex.web.lbs.service.IVehicleService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("slbs")
public class VehicleServiceImpl implements IVehicleService {

	@Autowired
	private IDeptDao deptDao;

	@Autowired
	private IVehicleDao vehicleDao;

	@Autowired
	private ICommonManager userManager;
	
	@Autowired
	private RedisManager redisManager;
	
	@Autowired
	private IDeviceOrderDao deviceOrderDao;
	
	@Autowired
	private AmqpClient amqp;
	
	@Autowired
	private IDeviceOrderService deviceOrderService;
	
	@Autowired
	private DepartmentUtil departmentUtil;
	
	/** 注入汽车状态工具类 */
	@Autowired
	private CarStatusUtil carStatusUtil;

	/* 获取车辆状态 */
	public String getCarState(String carId){
		// Returns "3" when the equipment state hash has online "0" and a non-empty alarm. It
		// returns "2" when online is "0", alarm is empty and idlingTime is non-empty. Every other
		// case returns "". For example, online "0", alarm "", idlingTime "120" gives "2".
		String result = "";

		Map<String, String> map = null;
		// A NullPointerException from the first lookup is treated as "no mapping". The second
		// lookup catches any exception the same way.
		try{
			 map = redisManager.getMapByKey("etiot:carequ:map:" + carId);
		}catch (NullPointerException e){
			map = null;
		}
		
		// A missing or empty car-to-equipment mapping returns "" without reading the state hash.
		if (map != null && map.size() > 0){
			String equId = map.get("equId");
			Map<String, String> map2 = null;
			try{
				map2 = redisManager.getMapByKey("etiot:equ:state:" + equId);
			}catch(Exception e){
				map2 = null;
			}
			if (map2 != null) {
				String str = map2.get("online");
				if ("0".equals(str)) {
					result = map2.get("alarm");
					if (result == null || "".equals(result)) {
						result = map2.get("idlingTime");
						if (result != null && !"".equals(result)) {
							result = "2";
						} else {
							result = "";
						}
					} else if (result != null && !"".equals(result)) {
						result = "3";
					}
				}
			}
		}

		return result;
	}

	/* (non-Javadoc)
	 * @see com.valvovex.web.lbs.service.IVehicleService#findDeptCarTree()
	 */
	@Override
	public ObjectNode findDeptCarTree() {

		// 查询本机以下部门树
		String deptId = userManager.getUser().getDeptId();
		
		// Only the department subtree is set on this filter; no enterprise id is added.
		DeptEntityExtend deptEntityExtend = new DeptEntityExtend();
		deptEntityExtend.setDeptChildrenSet(departmentUtil.getDeptChilren(deptId));
		List<DeptTree> deptList = deptDao.findDeptTree(deptEntityExtend);

		// 查询机构车辆
		VehicleEntityExtend entity = new VehicleEntityExtend();
		entity.setDeptChildrenSet(departmentUtil.getDeptChilren(deptId));


		List<VehicleEntityExtend> carList = vehicleDao.find(entity);

		// 车辆统计
		int online = 0;
		int offline = 0;
		int notActive = 0;

		// Each car lands in exactly one of the three counters, so the counters add up to the car
		// list size.
		if (carList != null) {
			for (VehicleEntityExtend car : carList) {
				
				// 1. 判断车辆在线情况
				if(carStatusUtil.isOnline(car.getCarId())){
					online++;
					String carState = getCarState(car.getCarId());
					if ("".equals(carState)){
						// 在线
						car.setStatus(1);	
					}else{
						car.setStatus(Integer.parseInt(carState));	
					}
				}else if(carStatusUtil.isBind(car.getCarId())){
					// 2. 判断设备绑定情况
					offline++;
					// Bound but not online counts as offline, with status 0.
					car.setStatus(0);
				} else {
					// Neither online nor bound counts as not active, with status 4.
					notActive++;
					// 离线（未激活）
					car.setStatus(4);
				}
			}
		}

		// The response holds the three counters plus "treeData", built by merging departments and
		// cars rooted at the user's department id.
		ObjectMapper mapper = new ObjectMapper();
		ObjectNode node = mapper.createObjectNode();
		node.put("notActive", notActive);// 增加未激活节点
		node.put("offline", offline);
		node.put("online", online);
		node.putPOJO("treeData", DepartmentTreeUtil.menuList(deptList, carList, deptId));
		return node;

	}

	/* (non-Javadoc)
	 * @see com.valvovex.web.lbs.service.IVehicleService#findOrdersByCarId(java.lang.String[])
	 */
	@Override
	public String findOrdersByCarId(String[] carIds) {
		// Unlike `DeviceOrderServiceImpl.findByCarIds`, order types are returned as stored codes,
		// with no dictionary translation.
		List<DeviceOrderExtend> list = deviceOrderDao.findByCarIds(carIds);

		return JsonFilterUtils.toJSONInclude(list, DeviceOrderExtend.class,
				new String[] { "carNum", "execStatus", "oper", "operDate", "orderType", "phone" });
	}

	/* (non-Javadoc)
	 * @see com.valvovex.web.lbs.service.IVehicleService#findAlarmTop()
	 */
	@Override
	public String findAlarmTop() {
		String accountId = userManager.getUser().getAccountId();
		// Reads positions 0 to 4 of the account's message list, the same list that
		// `AlarmStartServiceImpl.handleAlarm` removes handled alarm ids from.
		List<String> list = redisManager.getListLeft("etiot:admin:message:" + accountId, 0L, 4L);

		List<Map<String, String>> result = new ArrayList<>();

		if (list != null) {
			for (String alarmId : list) {
				Map<String, String> map = redisManager.getMapByKey("etiot:alarm:message:" + alarmId);
				// Ids whose alarm hash is missing or empty are skipped, so the result can hold
				// fewer entries than the list.
				if (map != null && map.size() > 0) {
					Map<String, String> tempMap = new HashMap<>();
					tempMap.put("alarmId", alarmId);
					tempMap.put("alarmType", map.get("alarmType"));
					tempMap.put("carId", map.get("carId"));
					tempMap.put("carNum", map.get("carNum"));
					tempMap.put("startAddress", map.get("startAddress"));
					tempMap.put("startTime", map.get("startTime"));
					result.add(tempMap);
				}
			}
		}

		return JSON.toJSONString(result);
	}

	/* (non-Javadoc)
	 * @see com.valvovex.web.lbs.service.IVehicleService#findGpsByCarIds(java.lang.String[])
	 */
	@Override
	public List<Map<String, Object>> findGpsByCarIds(String[] carIds) {
		List<Map<String, Object>> result = new ArrayList<>();
		if (carIds != null && carIds.length > 0) {

			for (String carId : carIds) {
				String equId = redisManager.getMapByKey("etiot:carequ:map:" + carId).get("equId");

				Map<String, String> map = redisManager.getMapByKey("etiot:equ:state:" + equId);
				// Cars with no state hash, or with no "online" field, are left out of the result.
				if (map != null && map.size() > 0 && map.get("online") != null) {
					Map<String, Object> tempMap = new HashMap<>();

					tempMap.put("acc", Integer.parseInt(map.getOrDefault("acc", "0")));

					String alarmStr = map.get("alarm");
					// Alarm values containing a comma keep their content, minus any trailing
					// comma: "2,5," becomes "2,5". A null value, or one with no comma such as "2",
					// becomes "0".
					if (alarmStr != null && alarmStr.contains(",")) {
						// 去掉末尾的逗号
						if (alarmStr != null && alarmStr.length() >= 1
								&& ",".equals(String.valueOf(alarmStr.charAt(alarmStr.length() - 1)))) {
							alarmStr = alarmStr.substring(0, alarmStr.length() - 1);
						}
					} else {
						alarmStr = "0";
					}

					tempMap.put("alarm", alarmStr);
					tempMap.put("carNum", map.get("carNum"));
					tempMap.put("description", map.get("description"));
					tempMap.put("direation", map.get("direation"));
					tempMap.put("gpsTime", map.get("gpsTime"));
					tempMap.put("latitude", Float.parseFloat(map.getOrDefault("latitude", "0")));

					String lbsFlag = map.get("lbsFlag");
					// A trailing comma is stripped, so "1," becomes "1". Any value not ending in a
					// comma, including "1" or null, becomes "0".
					if (lbsFlag != null && lbsFlag.length() >= 1
							&& ",".equals(String.valueOf(lbsFlag.charAt(lbsFlag.length() - 1)))) {
						lbsFlag = lbsFlag.substring(0, lbsFlag.length() - 1);
					} else {
						lbsFlag = "0";
					}

					tempMap.put("lbsFlag", lbsFlag);
					tempMap.put("linkTime", map.get("linkTime"));
					tempMap.put("longitude", Float.parseFloat(map.getOrDefault("longitude", "0")));

					// A value of exactly "0" is stored as the integer 0; anything else is parsed
					// to a Float, so "12.5" becomes 12.5f. Speed below follows the same rule.
					if ("0".equals(map.getOrDefault("mileage", "0"))) {
						tempMap.put("mileage", 0);
					} else {
						tempMap.put("mileage", Float.parseFloat(map.getOrDefault("mileage", "0")));
					}

					tempMap.put("idlingTime", Integer.parseInt(map.getOrDefault("idlingTime", "0")));
					// `online` is passed through as the raw string from Redis.
					tempMap.put("online", map.get("online"));
					tempMap.put("satelliteNum", Integer.parseInt(map.getOrDefault("satelliteNum", "0")));
					tempMap.put("simSignal", Integer.parseInt(map.getOrDefault("simSignal", "0")));

					if ("0".equals(map.getOrDefault("speed", "0"))) {
						tempMap.put("speed", 0);
					} else {
						tempMap.put("speed", Float.parseFloat(map.getOrDefault("speed", "0")));
					}

					result.add(tempMap);
				}
			}
		}

		return result;
	}

	/* (non-Javadoc)
	 * @see com.valvovex.web.lbs.service.IVehicleService#downCmdLastLocaltion(java.lang.String)
	 */
	@Override
	public int downCmdLastLocaltion(String carId) {

		// The result is 1 when the command was sent, -1 when the car is offline, and 0 when it is
		// online but has no binding info.
		int result = 0;// 下发指令
		if(carStatusUtil.isOnline(carId)){
			Map<String, String> map = vehicleDao.getEquCarBindInfo(carId);
			if(map != null){
				// The dash-free UUID becomes the order's primary key through `insert`.
				// "lastLocaltion" is not in `insert`'s map-sourced type list, so the operator
				// comes from the session user.
				map.put("msgId", UUID.randomUUID().toString().replaceAll("-", ""));
				map.put("orderType", "lastLocaltion");
				deviceOrderService.insert(map);
				amqp.lastLocaltion(map);
				result = 1;
			}
		}else{
			// 不在线
			result = -1;
		}
		
		return result;
	}

	/* (non-Javadoc)
	 * @see com.valvovex.web.lbs.service.IVehicleService#downCmdLocaltionTrack(java.util.Map)
	 */
	@Override
	public int downCmdLocaltionTrack(Map<String,String> pmap) {

		int result = 0;// 下发指令
		// A null request map returns 0 without any check.
		if(pmap != null){
			String carId = pmap.get("carId");
			if(carStatusUtil.isOnline(carId)){
				Map<String, String> map = vehicleDao.getEquCarBindInfo(carId);
				if(map != null){
					// The interval and validity values are copied from the request into the
					// binding map that is stored and published.
					map.put("timeInterval", pmap.get("timeInterval"));
					map.put("validDate", pmap.get("validDate"));
					map.put("msgId", UUID.randomUUID().toString().replaceAll("-", ""));
					map.put("orderType", "localtionTrack");
					deviceOrderService.insert(map);
					amqp.localtionTrack(map);
					result = 1;
				}
			}else{
				// 不在线
				result = -1;
			}
		}
		
		return result;
	}

	/* (non-Javadoc)
	 * @see com.valvovex.web.lbs.service.IVehicleService#downtts(java.lang.String[], java.lang.String)
	 */
	@Override
	public int downtts(String[] carIds, String content) {

		// The result becomes 1 if at least one car received the text. Offline or unbound cars are
		// skipped without changing it, so this method never returns -1.
		int result = 0;// 下发指令
		if(carIds != null){
			for (String carId : carIds) {
				if(carStatusUtil.isOnline(carId)){
					Map<String, String> map = vehicleDao.getEquCarBindInfo(carId);
					if(map != null){
						map.put("content", content);
						map.put("msgId", UUID.randomUUID().toString().replaceAll("-", ""));
						map.put("orderType", "textDown");
						deviceOrderService.insert(map);
						// Each car gets its own msgId and order record before its message is
						// published.
						result = 1;
						amqp.textDown(map);
					}
				}
			}
		}
		
		return result;
	}

}
