/*
 * Loads one vehicle row and enriches it with display names from Redis dictionaries and a
 * supportVideo flag derived from its bound equipment, then serializes only a fixed set of display
 * keys. The raw code fields are read but dropped from the output, so callers see names rather than
 * codes.
 */
package com.valvovex.web.app.service.impl;

import com.valvovex.core.extend.json.JsonFilterUtils;
import com.valvovex.core.extend.redis.RedisManager;
import com.valvovex.util.ObjectUtils;
import com.valvovex.web.app.service.IBizmgrService;
import com.valvovex.web.bizmgr.dao.IEquipmentDao;
import com.valvovex.web.bizmgr.dao.IVehicleDao;
import com.valvovex.web.bizmgr.entity.EquipmentEntity;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BizmgrServiceImpl implements IBizmgrService{
	
	@Autowired
	private IVehicleDao vehicleDao;
	
    @Autowired
    private RedisManager redisManager;
	
    @Autowired
    private IEquipmentDao equipmentDao;

	@Override
	public String findById(String carId) {
		// A null row skips all enrichment and goes straight to serialization.
		Map<String, String> map = vehicleDao.selectByPrimaryKey(carId);
		if (map != null) {
			String carBrand = map.get("carBrand");
			// Each code field follows the same pattern: a non-empty code is resolved in its
			// dictionary hash, and an empty or missing one yields an empty name.
			if (!ObjectUtils.isNullOrEmptyString(carBrand)) {
				map.put("carBrandName", redisManager.getMapByKey("dict:car_brands").get(carBrand));
			} else {
				map.put("carBrandName", "");
			}
			String carModel = map.get("carModel");
			if (!ObjectUtils.isNullOrEmptyString(carModel)) {
				// Model names live in a per-brand dictionary keyed by the brand code, for example
				// brand code B1 reads hash dict:B1.
				map.put("carModelName", redisManager.getMapByKey("dict:" + carBrand).get(carModel));
			} else {
				map.put("carModelName", "");
			}
			String powerType = map.get("powerType");
			if (!ObjectUtils.isNullOrEmptyString(powerType)) {
				map.put("powerTypeName", redisManager.getMapByKey("dict:fuel_type").get(powerType));
			} else {
				map.put("powerTypeName", "");
			}
			String useType = map.get("useType");
			if (!ObjectUtils.isNullOrEmptyString(useType)) {
				map.put("useTypeName", redisManager.getMapByKey("dict:car_use").get(useType));
			} else {
				map.put("useTypeName", "");
			}
			String carPlateColor = map.get("carPlateColor");
			if (!ObjectUtils.isNullOrEmptyString(carPlateColor)) {
				map.put("carPlateColorName", redisManager.getMapByKey("dict:car_plate_color").get(carPlateColor));
			} else {
				map.put("carPlateColorName", "");
			}
			String carColor = map.get("carColor");
			if (!ObjectUtils.isNullOrEmptyString(carColor)) {
				map.put("carColorName", redisManager.getMapByKey("dict:car_color").get(carColor));
			} else {
				map.put("carColorName", "");
			}
			
			// The car-to-equipment hash gives the equipment id; supportVideo is N when that hash
			// is absent, the id is empty, or no equipment row exists, otherwise it copies the
			// equipment's video flag.
			Map<String, String> equMap = redisManager.getMapByKey("etiot:carequ:map:" + carId);
			if (equMap != null) {
				String equId = equMap.getOrDefault("equId", "");
				if ("".equals(equId)) {
					map.put("supportVideo", "N");
				} else {
					EquipmentEntity entity = equipmentDao.selectByPrimaryKey(equId);
					if(entity != null){
						map.put("supportVideo", entity.getSuperVideo());
					}else{
						map.put("supportVideo", "N");
					}
				}
			} else {
				map.put("supportVideo", "N");
			}
		}
		return JsonFilterUtils.toJSONInclude(map, Map.class,
				new String[]{"carBrandName","carColorName","carModelName","carNum",
				"carPlateColorName","deptName","powerTypeName","useTypeName","supportVideo"});
	}

}
