/*
 * Stores, reads, updates and deletes device command records through the DAO. `insert` builds a
 * record from a string map. It stamps the current date and an execution status of "-1", and takes
 * the operator and enterprise either from the map or from the logged-in user, depending on the
 * order type. `findByCarIds` swaps order type codes for labels from a Redis dictionary, then
 * serializes a fixed set of fields.
 */
package com.valvovex.web.lbs.service.impl;

import com.valvovex.core.ICommonManager;
import com.valvovex.core.extend.json.JsonFilterUtils;
import com.valvovex.core.extend.redis.RedisManager;
import com.valvovex.util.DateUtil;
import com.valvovex.web.lbs.bean.DeviceOrderExtend;
import com.valvovex.web.lbs.dao.IDeviceOrderDao;
import com.valvovex.web.lbs.entity.DeviceOrder;
import com.valvovex.web.lbs.service.IDeviceOrderService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
* @ClassName:DeviceOrderServiceImpl
* @Description:指令下发业务服务层实现类
*/
@Service
public class DeviceOrderServiceImpl implements IDeviceOrderService {

	/** 自动注入指令下发dao */
	@Autowired
	private IDeviceOrderDao deviceOrderDao;
	
	/** 自动注入账号管理 */
	@Autowired
	private ICommonManager userManager;
	
	@Autowired
	private RedisManager redisManager;

	/* 
	 * 删除指令
	 */
	@Override
	public int delete(String orderId) {
		return deviceOrderDao.deleteByPrimaryKey(orderId);
	}

	/* 
	 * 插入指令
	 */
	@Override
	public int insert(Map<String,String> map) {
		DeviceOrder entity = new DeviceOrder();
		
		// The map's "msgId" becomes the record's primary key, so the id generated by the caller is
		// the one later used by `findById` and `delete`.
		entity.setOrderId(map.get("msgId"));
		entity.setEquId(map.get("equId"));
		entity.setPhone(map.get("phone"));
		entity.setOrderType(map.get("orderType"));
		entity.setOperDate(DateUtil.getDate());
		entity.setExecStatus("-1");
		
		// These order types take operator and enterprise from the map's "account" and "entId", so
		// the caller must supply them. "shotPhoto" qualifies only when the map's "quart" entry
		// equals "quart". For example, "getParam" reads the map, while "lastLocaltion" or a
		// "shotPhoto" without "quart" uses the current session user.
		if (("shotPhoto".equals(map.get("orderType")) && ("quart".equals(map.getOrDefault("quart", ""))))
				|| "searchVideo".equals(map.get("orderType")) || "getParam".equals(map.get("orderType"))
				|| "getProp".equals(map.get("orderType")) || "getAVProp".equals(map.get("orderType"))) {
			entity.setOper(map.get("account"));
			entity.setEntId(map.get("entId"));
		} else {
			entity.setOper(userManager.getCurrentAccount());
			entity.setEntId(userManager.getUser().getEntId());
		}

		// Selective insert, so null fields are left out of the statement; returns the DAO's row
		// count.
		return deviceOrderDao.insertSelective(entity);
	}

	/* 
	 * 查询指令
	 */
	@Override
	public DeviceOrder findById(String orderId) {
		return deviceOrderDao.selectByPrimaryKey(orderId);
	}

	/* 
	 * 更新指令
	 */
	@Override
	public int update(DeviceOrder entity) {
		return deviceOrderDao.updateByPrimaryKeySelective(entity);
	}

	/* 
	 * 根据车辆ID集合查询指令
	 */
	@Override
	public String findByCarIds(String[] carIds) {
		List<DeviceOrderExtend> list = deviceOrderDao.findByCarIds(carIds);
		// A null list skips translation and is passed as-is to serialization.
		if (list!=null) {
			for (DeviceOrderExtend order : list) {
				// Codes with no entry in the dictionary become null. The dictionary is fetched
				// from Redis once per order.
				order.setOrderType(redisManager.getMapByKey("dict:Instruction_type").get(order.getOrderType()));
			}
		}

		return JsonFilterUtils.toJSONInclude(list, DeviceOrderExtend.class,
				new String[] { "carNum", "execStatus", "oper", "operDate", "orderType", "phone" });
	}
}
