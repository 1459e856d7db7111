/*
 * Manages alarm rules and keeps three stores in step: the relational tables reached through the
 * rule DAO, Redis hashes, and device configuration messages sent through the AMQP client. Each
 * rule is stored as a rule row plus one parameter row per key of its JSON ruleData. In Redis, the
 * hash "etiot:equ:rule:"+ruleId mirrors the rule itself. Each piece of equipment has a hash
 * "etiot:equrule:map:"+equId whose field is chosen by rule type: "1" idling, "2" fatigue, "3"
 * elecFence, "4" speed. Types "2" and "4" also push a setParam message to each bound device when a
 * rule is bound or modified.
 */
package com.valvovex.web.bizmgr.service.impl;

import com.alibaba.fastjson.JSON;
import com.valvovex.core.ICommonManager;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.core.extend.json.JsonFilterUtils;
import com.valvovex.core.extend.redis.RedisManager;
import com.valvovex.util.DateUtil;
import com.valvovex.util.StringUtil;
import com.valvovex.web.bizmgr.bean.EquipmentEntityExtend;
import com.valvovex.web.bizmgr.bean.RuleEntityExtend;
import com.valvovex.web.bizmgr.dao.IRuleDao;
import com.valvovex.web.bizmgr.entity.EquipmentEntity;
import com.valvovex.web.bizmgr.entity.RuleEntity;
import com.valvovex.web.bizmgr.entity.RuleEquMapEntity;
import com.valvovex.web.bizmgr.entity.RuleParamEntity;
import com.valvovex.web.bizmgr.service.IRuleService;
import com.valvovex.web.common.util.AmqpClient;
import com.valvovex.web.common.util.DepartmentUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.ibatis.session.ExecutorType;
import org.apache.ibatis.session.SqlSession;
import org.apache.tomcat.util.buf.StringUtils;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RuleServiceImpl implements IRuleService {

	@Autowired
	private IRuleDao ruleDao;
	@Autowired
	private ICommonManager commonManager;
	/**
	 * Used only in modifyRule, to open a separate batch session for the parameter updates.
	 */
	@Autowired
	private SqlSessionTemplate sqlSession;

	@Autowired
	private RedisManager redisManager;

	/**
	 * Sends the setParam messages that carry fatigue and speed thresholds to devices.
	 */
	@Autowired
	private AmqpClient amqp;
	@Autowired
	private DepartmentUtil deptUtil;

	@Override
	public String findRuleList(RuleEntity rule) {
		// Overwrites any enterprise id set by the caller, so the list is always limited to the
		// current user's enterprise.
		rule.setEntId(commonManager.getUser().getEntId());
		List<RuleEntity> ruleList = ruleDao.findRuleList(rule);
		// Only ruleId and ruleName are serialized, which is enough for a selection list.
		return JsonFilterUtils.toJSONInclude(ruleList, RuleEntity.class,
				new String[] { "ruleId", "ruleName" });
	}

	@Override
	public Map<String, Object> findRuleInfo(String ruleId) {
		// The rule must exist; a null result fails when its flags are read below.
		RuleEntityExtend ruleObj = ruleDao.findRuleInfo(ruleId);
		List<RuleParamEntity> ParamList = ruleDao.findRuleParam(ruleId);
		Map<String, String> objMap = new HashMap<String, String>();
		// Flattens the parameter rows into code to value, for example speedLimit to "80", so the
		// client receives the same shape that addRule accepts as ruleData.
		for (RuleParamEntity ruleParamEntity : ParamList) {
			objMap.put(ruleParamEntity.getParamCode(),
					ruleParamEntity.getParamVal());
		}
		Map<String, Object> ruleMap = new HashMap<String, Object>();
		ruleMap.put("ruleData", objMap);
		// Channels are returned as arrays only when their flag is 1, splitting the stored
		// comma-joined string, for example "1,3" becomes ["1","3"].
		if (ruleObj.getCameraFlag() == 1 && ruleObj.getCameraChannel() != null) {
			ruleMap.put("cameraChannel", ruleObj.getCameraChannel().split(","));
		}
		if (ruleObj.getPhotoFlag() == 1 && ruleObj.getPhotoChannel() != null) {
			ruleMap.put("photoChannel", ruleObj.getPhotoChannel().split(","));
		}
		ruleMap.put("cameraDuration", ruleObj.getCameraDuration());
		ruleMap.put("photoFlag", ruleObj.getPhotoFlag());
		ruleMap.put("alarmText", ruleObj.getAlarmText());
		ruleMap.put("ruleName", ruleObj.getRuleName());
		ruleMap.put("cameraFlag", ruleObj.getCameraFlag());
		return ruleMap;
	}

	@Override
	public int deleteRule(String ruleId) {
		if (ruleId != null && !"".equals(ruleId)) {
			// Reads the bound equipment before deleting, because deleteRuleEquMap removes the
			// mapping rows that identify which per-equipment Redis hashes must be cleaned.
			List<RuleEquMapEntity> list = ruleDao.findEquByRule(ruleId);
			// The result is the sum of rows removed from the rule, parameter and mapping tables,
			// so a rule with 2 params and 3 bindings yields 6.
			int result = ruleDao.deleteRule(ruleId)
					+ ruleDao.deleteRuleParam(ruleId)
					+ ruleDao.deleteRuleEquMap(ruleId);
			// Redis is cleared only when some row was deleted, so an unknown id leaves the cache
			// untouched.
			if (result > 0) {
				deleteRuleFromRedis(ruleId, list);
			}
			return result;
		}
		return 0;
	}

	public void deleteRuleFromRedis(String ruleId, List<RuleEquMapEntity> list) {
		// Removes the cached rule hash, then calls delMapFiled on each bound equipment's map with
		// the field for the binding's rule type and the rule id.
		redisManager.del(new String[] { "etiot:equ:rule:" + ruleId });
		for (RuleEquMapEntity ruleEquMapEntity : list) {
			String ruleType = ruleEquMapEntity.getRuleType();
			if ("1".equals(ruleType)) {
				redisManager.delMapFiled("etiot:equrule:map:"
						+ ruleEquMapEntity.getEquId(), "idling", ruleId);
			} else if ("2".equals(ruleType)) {
				redisManager.delMapFiled("etiot:equrule:map:"
						+ ruleEquMapEntity.getEquId(), "fatigue", ruleId);
			} else if ("3".equals(ruleType)) {
				redisManager.delMapFiled("etiot:equrule:map:"
						+ ruleEquMapEntity.getEquId(), "elecFence", ruleId);
			} else if ("4".equals(ruleType)) {
				redisManager.delMapFiled("etiot:equrule:map:"
						+ ruleEquMapEntity.getEquId(), "speed", ruleId);
			}
		}
	}

	@Override
	public int addRule(RuleEntityExtend rule, String[] cameraChannels,
			String[] photoChannels) {
		if (rule != null) {
			// A new UUID is generated here, and every parameter row and the Redis key use it, so
			// it must be set before those are built.
			String ruleId = StringUtil.getUUID();
			String ruleData = rule.getRuleData();
			List<RuleParamEntity> paramList = new ArrayList<RuleParamEntity>();
			// ruleData must be a JSON object; each key becomes one parameter row, so
			// {"speedLimit":"80","speedDuration":"10"} gives two rows.
			Map<String, String> map = (Map<String, String>) JSON.parseObject(
					ruleData, Map.class);
			for (String key : map.keySet()) {
				RuleParamEntity param = new RuleParamEntity();
				param.setRuleId(ruleId);
				param.setParamCode(key);
				param.setParamVal(map.get(key));
				paramList.add(param);
			}
			rule.setRuleId(ruleId);
			rule.setEntId(commonManager.getUser().getEntId());
			rule.setCreateUser(commonManager.getCurrentAccount());
			// A single timestamp is used for both create and modify time, so a new rule shows
			// equal values.
			Date date = DateUtil.getDate();
			rule.setCreateTime(date);
			rule.setModifyUser(commonManager.getCurrentAccount());
			rule.setModifyTime(date);
			// Channels are stored only when the flag is 1 and an array was given; they are joined
			// into one string with Tomcat's StringUtils.
			if (rule.getCameraFlag() == 1 && cameraChannels != null) {
				rule.setCameraChannel(StringUtils.join(cameraChannels));
			}
			if (rule.getPhotoFlag() == 1 && photoChannels != null) {
				rule.setPhotoChannel(StringUtils.join(photoChannels));
			}
			// Parameter rows are inserted before the rule row; the return value is the sum of both
			// insert counts, and Redis is written as a new entry (flag 0).
			if (paramList.size() > 0) {
				int addParamResult = ruleDao.addRuleParam(paramList);
				int addRuleResult = ruleDao.addRule(rule);
				addOrUpdateRuleToRedis(rule, paramList, 0);
				return addParamResult + addRuleResult;
			} else {
				int addRuleResult = ruleDao.addRule(rule);
				addOrUpdateRuleToRedis(rule, paramList, 0);
				return addRuleResult;
			}
		}
		return 0;
	}

	/**
	 * 新增和修改时候的报警规则提交到redis server的方法
	 * 
	 * @param rule
	 *            报警规则实体对象
	 * @param paramList
	 *            报警阈值参数列表
	 * @param flag
	 *            0为新增状态，1为修改状态
	 */
	public void addOrUpdateRuleToRedis(RuleEntityExtend rule,
			List<RuleParamEntity> paramList, int flag) {
		// Builds the flat string hash cached under "etiot:equ:rule:"+ruleId; entId comes from the
		// current user, not from the rule entity.
		Map<String, String> map = new HashMap<String, String>();
		map.put("ruleId", rule.getRuleId());
		map.put("entId", commonManager.getUser().getEntId());
		map.put("ruleName", rule.getRuleName());
		map.put("photoFlag", String.valueOf(rule.getPhotoFlag()));
		if (rule.getPhotoFlag() == 1 && rule.getPhotoChannel() != null) {
			map.put("photoChannel", rule.getPhotoChannel());
		}
		map.put("cameraFlag", String.valueOf(rule.getCameraFlag()));
		if (rule.getCameraFlag() == 1 && rule.getCameraChannel() != null) {
			map.put("cameraChannel", rule.getCameraChannel());
			// cameraDuration is cached only together with a camera channel, that is, when the
			// camera flag is 1 and a channel is set.
			map.put("cameraDuration", String.valueOf(rule.getCameraDuration()));
		}
		map.put("alarmText", rule.getAlarmText());
		if (paramList.size() > 0) {
			// The parameter list is stored as a JSON array string, and only when it is non-empty.
			map.put("ruleData", JSON.toJSONString(paramList));
		}
		// write a map to redis
		if (flag == 0) {
			map.put("ruleType", rule.getRuleType());
			redisManager.putMap("etiot:equ:rule:"
					+ rule.getRuleId(), map);
		} else if (flag == 1) {
			// On update, the type is read from the database rather than from the passed entity.
			// Deleting the key before writing means the stored hash holds only the fields put
			// here. Flag values other than 0 and 1 write nothing.
			map.put("ruleType", ruleDao.findRuleType(rule.getRuleId()));
			redisManager.del(new String[] { "etiot:equ:rule:" + rule.getRuleId() });
			redisManager.putMap("etiot:equ:rule:"
					+ rule.getRuleId(), map);
		}
	}

	@Override
	public List<Object> findRuleCfgCars(Map<String, Object> map,
			PageQuery pageQuery) {
		// "config" must be a numeric string, otherwise Integer.valueOf throws; it is passed on as
		// the query flag.
		int flag = Integer.valueOf((String) map.get("config"));
		// Limits results to the current user's department and its child departments. The caller's
		// map is modified in place with the extra query keys.
		Set<String> set = deptUtil.getDeptChilren(commonManager.getUser()
				.getDeptId());
		map.put("deptSet", set);
		map.put("type", ruleDao.findRuleType((String) map.get("ruleId")));
		map.put("flag", flag);
		return ruleDao.findRuleCfgCars(map, pageQuery);
	}

	@Override
	public int modifyRule(RuleEntityExtend rule, String[] cameraChannels,
			String[] photoChannels) {
		String ruleId = rule.getRuleId();
		if (ruleId != null && !"".equals(ruleId)) {
			// The type is read before the update and drives both the re-push of device settings
			// and which thresholds are sent.
			String ruleType = ruleDao.findRuleType(rule.getRuleId());
			String ruleData = rule.getRuleData();
			List<RuleParamEntity> paramList = new ArrayList<RuleParamEntity>();
			Map<String, String> map = (Map<String, String>) JSON.parseObject(
					ruleData, Map.class);
			for (String key : map.keySet()) {
				RuleParamEntity param = new RuleParamEntity();
				param.setRuleId(ruleId);
				param.setParamCode(key);
				param.setParamVal(map.get(key));
				paramList.add(param);
			}
			rule.setModifyUser(commonManager.getCurrentAccount());
			rule.setModifyTime(DateUtil.getDate());
			// Unlike addRule, a cleared flag or missing array sets the channel to null, so turning
			// a flag off removes the stored channel.
			if (rule.getCameraFlag() == 1 && cameraChannels != null) {
				List<String> cameraList = Arrays.asList(cameraChannels);
				rule.setCameraChannel(StringUtils.join(cameraList, ','));
			} else {
				rule.setCameraChannel(null);
			}
			if (rule.getPhotoFlag() == 1 && photoChannels != null) {
				List<String> photoList = Arrays.asList(photoChannels);
				rule.setPhotoChannel(StringUtils.join(photoList, ','));
			} else {
				rule.setPhotoChannel(null);
			}
			int ruleResult = ruleDao.updateRule(rule);
			// Redis is refreshed only if the rule row was updated.
			if (ruleResult > 0) {
				addOrUpdateRuleToRedis(rule, paramList, 1);
			}
			// Parameter updates run in their own batch session with auto-commit off. They run
			// whatever ruleResult was, are not counted in the result, and if an update throws,
			// commit is skipped while the session is still closed.
			SqlSession sqlsession = sqlSession.getSqlSessionFactory()
					.openSession(ExecutorType.BATCH, false);
			try {
				for (RuleParamEntity ruleParam : paramList) {
					sqlsession.update(
							"com.valvovex.web.bizmgr.dao.IRuleDao.updateRuleParam",
							ruleParam);
				}
				sqlsession.commit();
			} finally {
				sqlsession.close();
			}
			// 疲劳驾驶和超速报警需重新下发配置
			int equResult = 0;
			// Only fatigue ("2") and speed ("4") rules have their settings re-sent: updateRuleEqu
			// runs and then each bound device gets a new setParam message.
			if ("2".equals(ruleType) || "4".equals(ruleType)) {
				equResult = ruleDao.updateRuleEqu(ruleId);
				List<EquipmentEntityExtend> equList = ruleDao
						.findEqusByRule(rule.getRuleId());
				for (EquipmentEntityExtend equipmentEntity : equList) {
					Map<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("cmd", "setParam");
					dataMap.put("msgId", equipmentEntity.getId());
					dataMap.put("equId", equipmentEntity.getEquId());
					dataMap.put("phone", equipmentEntity.getPhone());
					if ("2".equals(ruleType)) { // 疲劳驾驶
						dataMap.put("paramType", "fatigue");
						// Durations in ruleData are multiplied by 60 before sending, so
						// drivingDuration "4" is sent as "240"; a missing or non-numeric value
						// throws.
						dataMap.put("drivingDuration",
								Integer.valueOf(map.get("drivingDuration"))
										* 60 + "");
						dataMap.put("restDuration",
								Integer.valueOf(map.get("restDuration")) * 60
										+ "");
						amqp.setParam(dataMap);
					} else if ("4".equals(ruleType)) { // 超速报警
						dataMap.put("paramType", "speed");
						dataMap.put("speedLimit", map.get("speedLimit"));
						dataMap.put("speedDuration", map.get("speedDuration"));
						amqp.setParam(dataMap);
					}
				}
			}
			// Returns the rule update count plus the updateRuleEqu count, which is 0 for types
			// other than "2" and "4".
			return ruleResult + equResult;
		}
		return 0;
	}

	@Override
	public int ruleConfig(Map<String, Object> map, String[] carIds) {
		if (map != null && map.size() > 0) {
			// carIds must be non-null; the cars are resolved to their equipment, and all bind or
			// unbind work below is done per equipment.
			List<String> carsList = Arrays.asList(carIds);
			List<EquipmentEntity> allEquList = ruleDao.findEqusByCars(carsList);
			Map<String, Object> carMap = new HashMap<String, Object>();
			carMap.put("ruleId", map.get("ruleId"));
			carMap.put("list", allEquList);
			String type = (String) map.get("type");
			String ruleType = ruleDao.findRuleType((String) map.get("ruleId"));
			// type "2" unbinds the rule from the equipment: it clears each equipment's Redis field
			// for the rule type, then deleteStatus receives the rule type and the equipment list.
			if ("2".equals(type)) {
				Map<String, Object> equMap = new HashMap<String, Object>();
				equMap.put("rType", ruleType);
				equMap.put("list", allEquList);
				for (EquipmentEntity equ : allEquList) {
					if ("1".equals(ruleType)) {
						redisManager.delMapFiled(
								"etiot:equrule:map:"
										+ equ.getEquId(), "idling",
								(String) map.get("ruleId"));
					} else if ("2".equals(ruleType)) {
						redisManager.delMapFiled(
								"etiot:equrule:map:"
										+ equ.getEquId(), "fatigue",
								(String) map.get("ruleId"));
					} else if ("3".equals(ruleType)) {
						redisManager.delMapFiled(
								"etiot:equrule:map:"
										+ equ.getEquId(), "elecFence",
								(String) map.get("ruleId"));
					} else if ("4".equals(ruleType)) {
						redisManager.delMapFiled(
								"etiot:equrule:map:"
										+ equ.getEquId(), "speed",
								(String) map.get("ruleId"));
					}
				}
				return ruleDao.deleteStatus(equMap);
			} else if ("1".equals(type)) {
				// Loads the stored thresholds, because the device messages below need values such
				// as speedLimit.
				List<RuleParamEntity> paramList = ruleDao.findRuleParam((String) map
						.get("ruleId"));
				Map<String, String> paramMap = new HashMap<String, String>();
				for (RuleParamEntity ruleParamEntity : paramList) {
					paramMap.put(ruleParamEntity.getParamCode(),
							ruleParamEntity.getParamVal());
				}
				List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (EquipmentEntity equ : allEquList) {
					Map<String, Object> equMap = new HashMap<String, Object>();
					// The same UUID becomes the mapping row id and the message id of the setParam
					// sent to that device.
					String id = StringUtil.getUUID();
					equMap.put("id", id);
					equMap.put("ruleId", map.get("ruleId"));
					equMap.put("type", map.get("type"));
					equMap.put("equId", equ.getEquId());
					equMap.put("ruleType", ruleType);
					// Types that push settings to devices (2 and 4) start with execStatus 0; the
					// others start at 1.
					if ("2".equals(ruleType) || "4".equals(ruleType)) {
						equMap.put("execStatus", 0);
					} else {
						equMap.put("execStatus", 1);
					}
					list.add(equMap);
					// 下发配置
					Map<String, String> dataMap = new HashMap<String, String>();
					dataMap.put("cmd", "setParam");
					dataMap.put("msgId", id);
					dataMap.put("equId", equ.getEquId());
					dataMap.put("phone", equ.getPhone());
					if ("2".equals(ruleType)) { // 疲劳驾驶
						dataMap.put("paramType", "fatigue");
						dataMap.put("drivingDuration",
								Integer.valueOf(paramMap.get("drivingDuration"))
										* 60 + "");
						dataMap.put("restDuration",
								Integer.valueOf(paramMap.get("restDuration"))
										* 60 + "");
						amqp.setParam(dataMap);
					} else if ("4".equals(ruleType)) { // 超速报警
						dataMap.put("paramType", "speed");
						dataMap.put("speedLimit", paramMap.get("speedLimit"));
						dataMap.put("speedDuration",
								paramMap.get("speedDuration"));
						amqp.setParam(dataMap);
					}
				}
				// Redis is updated before the mapping rows are inserted; the return value is the
				// insert count from addRuleEquMap.
				ruleConfigToRedis(ruleType, allEquList, map);
				return ruleDao.addRuleEquMap(list);
			}
		}
		return 0;
	}

	/**
	 * Writes to each equipment's hash a single field, named by the rule type, holding the rule id.
	 * For a type outside "1" to "4" an empty map is passed to putMap.
	 */
	public void ruleConfigToRedis(String ruleType,
			List<EquipmentEntity> allEquList, Map<String, Object> map) {
		for (EquipmentEntity equ : allEquList) {
			Map<String, String> redisMap = new HashMap<String, String>();
			if ("1".equals(ruleType)) {
				redisMap.put("idling", (String) map.get("ruleId"));
			} else if ("2".equals(ruleType)) {
				redisMap.put("fatigue", (String) map.get("ruleId"));
			} else if ("3".equals(ruleType)) {
				redisMap.put("elecFence", (String) map.get("ruleId"));
			} else if ("4".equals(ruleType)) {
				redisMap.put("speed", (String) map.get("ruleId"));
			}
			redisManager.putMap("etiot:equrule:map:"
					+ equ.getEquId(), redisMap);
		}
	}
}
