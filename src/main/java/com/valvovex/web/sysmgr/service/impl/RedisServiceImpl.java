/*
 * Rebuilds Redis cache entries from database query results, with the string code picking one of
 * five refresh kinds. Each branch loads one or two lists through redisDao and joins or groups them
 * in memory with nested loops. It then writes hashes or sets through redisManager under keys that
 * start with "etiot:" and end with an entity id. A code that matches no branch writes nothing and
 * returns false.
 */
package com.valvovex.web.sysmgr.service.impl;

import com.alibaba.fastjson.JSON;
import com.valvovex.core.extend.redis.RedisManager;
import com.valvovex.web.sysmgr.dao.IRedisDao;
import com.valvovex.web.sysmgr.service.IRedisService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RedisServiceImpl implements IRedisService {
    @Autowired
    private IRedisDao redisDao;
    @Autowired
    private RedisManager redisManager;//redis 缓存管理类

    /**
     * 按类型标志符同步对应的缓存信息
     *
     * @param refreshType
     */
    @Override
    public boolean synchronization(String refreshType) {
        boolean result = false;
        if ("1".equals(refreshType)) {
            //获取车辆设备关联关系
            List<Map<String, String>> carEquList = redisDao.getCarEquRelation();
            //获取车辆司机关联关系
            List<Map<String, String>> carDriverList = redisDao.getCarDriverRelation();
            //缓存车辆绑定设备信息
            for (Map<String, String> map : carEquList) {
                // The car hash is keyed by carId and gets the bound equipment id as its equId
                // field.
                redisManager.putMap("etiot:carequ:map:" + map.get("carId"), "equId", map.get("equId"));
                Map<String, String> equMap = new HashMap<>();
                equMap.put("carNum", map.get("carNum"));
                equMap.put("carId", map.get("carId"));
                // Reverse lookup: the equipment state hash, keyed by equId, records which car
                // (carId, carNum) the device is fitted to.
                redisManager.putMap("etiot:equ:state:" + map.get("equId"), equMap);
            }
            //缓存驾驶员
            for (Map<String, String> map : carDriverList) {
                Map<String, String> driverMap = new HashMap<>();
                driverMap.put("driverId", map.get("driverId"));
                // A null driverName is left out, so the entry may carry only driverId.
                if (map.get("driverName") != null)
                    driverMap.put("driverName", map.get("driverName"));

                // Uses the same car key as the equipment loop above, so driver fields are written
                // to the hash that already holds equId.
                redisManager.putMap("etiot:carequ:map:" + map.get("carId"), driverMap);
            }
            result = true;

        } else if ("4".equals(refreshType)) {
            List<Map<String, Object>> ruleList = redisDao.getRuleInfo();
            List<Map<String, String>> paramList = redisDao.getRuleParam();
            // For each rule, the whole parameter list is scanned, so the cost grows with rules
            // times parameters.
            for (Map<String, Object> map : ruleList) {
                String ruleId = (String) map.get("ruleId");
                List<Map<String, String>> ruleData = new ArrayList<>();
                for (Map<String, String> map2 : paramList) {
                    if (ruleId.equals(map2.get("ruleId"))) {
                        Map<String, String> paramMap = new HashMap<>();
                        // Each parameter becomes its own one-entry map, so ruleData serializes as
                        // an array of single-key objects, e.g. [{"a":"1"},{"b":"2"}], not as one
                        // merged object.
                        paramMap.put(map2.get("paramCode"), map2.get("paramVal"));
                        ruleData.add(paramMap);
                    }
                }
                Map<String, String> redisMap = new HashMap<>();
                // A rule with no parameters gets no ruleData field at all, rather than an empty
                // array.
                if (ruleData.size() > 0) {
                    redisMap.put("ruleData", JSON.toJSONString(ruleData));
                }
                redisMap.put("ruleId", (String) map.get("ruleId"));
                redisMap.put("entId", (String) map.get("entId"));
                redisMap.put("ruleName", (String) map.get("ruleName"));
                // The flag is stored as the text "true" or "false". The cast on the next line
                // requires the query to return it as a Boolean.
                redisMap.put("photoFlag", String.valueOf(map.get("photoFlag")));
                if ((Boolean) map.get("photoFlag")) {
                    if (map.get("photoChannel") != null) {
                        redisMap.put("photoChannel", (String) map.get("photoChannel"));
                    }
                }
                redisMap.put("cameraFlag", String.valueOf(map.get("cameraFlag")));
                // cameraDuration is stored only together with a non-null cameraChannel.
                if ((Boolean) map.get("cameraFlag")) {
                    if (map.get("cameraChannel") != null) {
                        redisMap.put("cameraChannel", (String) map.get("cameraChannel"));
                        redisMap.put("cameraDuration", String.valueOf(map.get("cameraDuration")));
                    }

                }
                redisManager.putMap("etiot:equ:rule:" + ruleId, redisMap);
            }
            result = true;

        } else if ("5".equals(refreshType)) {
            List<String> equIds = redisDao.getEquIds();
            List<Map<String, String>> ruleEquMapList = redisDao.getRuleEquMap();
            // For each device, builds a hash from rule category to rule id. Rule types 1 to 4 map
            // to idling, fatigue, elecFence and speed. Any other type is ignored, and a later row
            // of the same type overwrites an earlier one.
            for (String equId : equIds) {
                Map<String, String> redisMap = new HashMap<>();
                for (Map<String, String> map : ruleEquMapList) {
                    if (equId.equals(map.get("equId"))) {
                        String ruleType = map.get("ruleType");
                        if ("1".equals(ruleType)) {
                            redisMap.put("idling", map.get("ruleId"));
                        } else if ("2".equals(ruleType)) {
                            redisMap.put("fatigue", map.get("ruleId"));
                        } else if ("3".equals(ruleType)) {
                            redisMap.put("elecFence", map.get("ruleId"));
                        } else if ("4".equals(ruleType)) {
                            redisMap.put("speed", map.get("ruleId"));
                        }
                    }
                }
                // Written for every device id, even when no rule matched and the map is empty.
                redisManager.putMap("etiot:equrule:map:" + equId, redisMap);
            }
            result = true;
        } else if ("2".equals(refreshType)) {
            //组织
            List<Map<String, String>> deptList = redisDao.getDeptInfo();
            // Collects only direct children, the rows whose deptPid equals this deptId. For
            // example, A with children B and C yields {B, C}, and grandchildren of A are not
            // included.
            for (Map<String, String> deptMap : deptList) {
                List<String> depts = new ArrayList<>();
                String deptId = deptMap.get("deptId");
                for (Map<String, String> map : deptList) {
                    if (deptId.equals(map.get("deptPid"))) {
                        depts.add(map.get("deptId"));
                    }
                }
                // Sized array so that toArray fills it in place and returns a String[] for putSet.
                String[] strings = new String[depts.size()];

                // Departments without children get no set written.
                if (depts.size() > 0)
                    redisManager.putSet("etiot:dept:child:" + deptId, depts.toArray(strings));
            }
            result = true;
        } else if ("3".equals(refreshType)) {
            //获取组ID
            List<String> deptIds = redisDao.getDeptIds();
            List<Map<String, String>> deptAccount = redisDao.getAccount();
            for (String deptId : deptIds) {
                List<String> depts = new ArrayList<>();
                for (Map<String, String> map : deptAccount) {
                    if (deptId.equals(map.get("deptId"))) {
                        depts.add(map.get("accountId"));
                    }
                }
                // Only departments with at least one account get an admin set.
                if (depts.size() > 0) {
                    String[] strings = new String[depts.size()];
                    redisManager.putSet("etiot:dept:admin:" + deptId, depts.toArray(strings));
                }
            }
            result = true;
        }
        // True whenever one of the five codes matched, regardless of how many rows were cached.
        return result;
    }
}
