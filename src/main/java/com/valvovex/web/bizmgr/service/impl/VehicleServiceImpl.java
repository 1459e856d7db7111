package com.valvovex.web.bizmgr.service.impl;

import com.valvovex.core.ICommonManager;
import com.valvovex.core.datasource.pagination.bean.PageList;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.core.extend.json.JsonFilterUtils;
import com.valvovex.core.extend.redis.RedisManager;
import com.valvovex.util.DateUtil;
import com.valvovex.util.ObjectUtils;
import com.valvovex.util.StringUtil;
import com.valvovex.web.bizmgr.bean.DriverEntityExtend;
import com.valvovex.web.bizmgr.bean.VehicleEntityExtend;
import com.valvovex.web.bizmgr.dao.IDriverDao;
import com.valvovex.web.bizmgr.dao.IVehicleDao;
import com.valvovex.web.bizmgr.entity.VehicleEntity;
import com.valvovex.web.bizmgr.service.IVehicleService;
import com.valvovex.web.common.util.DepartmentUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 车辆信息服务实现
 */
@Service
public class VehicleServiceImpl implements IVehicleService {

    @Autowired
    private IVehicleDao vehicleDao;

    @Autowired
    private ICommonManager userManager;

    @Autowired
    private RedisManager redisManager;
    
    @Autowired
    private IDriverDao driverDao;
    
    @Autowired
    private DepartmentUtil departmentUtil;

    /**
     * 车辆档案信息插入操作
     * @param  entity  车辆实体对象
     * @return  int
     */
    @Override
    public int insert(VehicleEntity entity) {
        // The id is always generated here, so any carId already set on the entity is overwritten.
        // Creator and creation time come from the current account and clock, not from the caller.
        entity.setCarId(StringUtil.getUUID());
        entity.setCreateUser(userManager.getCurrentAccount());
        entity.setCreateTime(DateUtil.getDate());
        return vehicleDao.insertSelective(entity);
    }

    /**
     * 车辆档案信息更新操作
     * @param  entity  车辆实体对象
     * @return  int
     */
    @Override
    public int update(VehicleEntity entity) {
        // Only the modify fields are stamped. Create fields are left as the caller supplied them.
        entity.setModifyTime(DateUtil.getDate());
        entity.setModifyUser(userManager.getCurrentAccount());
        return vehicleDao.updateByPrimaryKeySelective(entity);
    }

    /**
     * 根据车辆唯一标识查询单个车辆档案信息
     * @param  carId  车辆唯一标识
     * @return  Map<String,String>
     */
    @Override
    public Map<String,String> findById(String carId) {
        // No row gives null instead of an empty map, so callers must check for it.
        Map<String,String> map = vehicleDao.selectByPrimaryKey(carId);
        if (map == null) {
            return null;
        }
        String carBrand = map.get("carBrand");
        if(!ObjectUtils.isNullOrEmptyString(carBrand)){
            // A code missing from the dictionary puts null here, not an empty string. Only an
            // empty code gives "".
            map.put("carBrandName", redisManager.getMapByKey("dict:car_brands").get(carBrand));
        }else{
            map.put("carBrandName", "");
        }

        String carModel = map.get("carModel");
        if(!ObjectUtils.isNullOrEmptyString(carModel)){
            // Model names are kept per brand under "dict:" plus the raw brand code. For example,
            // brand code B1 is looked up under "dict:B1".
            map.put("carModelName", redisManager.getMapByKey("dict:"+carBrand).get(carModel));
        }else{
            map.put("carModelName", "");
        }

        String powerType = map.get("powerType");
        if(!ObjectUtils.isNullOrEmptyString(powerType)){
            map.put("powerTypeName", redisManager.getMapByKey("dict:fuel_type").get(powerType));
        }else{
            map.put("powerTypeName", "");
        }
        
        String useType = map.get("useType");
        if(!ObjectUtils.isNullOrEmptyString(useType)){
            map.put("useTypeName", redisManager.getMapByKey("dict:car_use").get(useType));
        }else{
            map.put("useTypeName", "");
        }
        
        String carPlateColor = map.get("carPlateColor");
        if(!ObjectUtils.isNullOrEmptyString(carPlateColor)){
            map.put("carPlateColorName", redisManager.getMapByKey("dict:car_plate_color").get(carPlateColor));
        }else{
            map.put("carPlateColorName", "");
        }

        String carColor = map.get("carColor");
        if(!ObjectUtils.isNullOrEmptyString(carColor)){
            map.put("carColorName", redisManager.getMapByKey("dict:car_color").get(carColor));
        }else{
            map.put("carColorName", "");
        }
        
        return map;
    }

    /**
     * 根据车辆唯一标识删除车辆档案信息
     * @param  carId  车辆唯一标识
     * @return  int
     */
    @Override
    public int delete(String carId) {
        // Returns 0 both when the car is still bound and when no row was deleted, so callers
        // cannot tell these apart.
        int result = 0;
        // 首先判断该车辆是否已绑定设备
        int resultEquMap = vehicleDao.findEquipmentMap(carId);
        // 首先判断该车辆是否已绑定司机
        int resultDriverMap = vehicleDao.findDriverMap(carId);
        // A car bound to any device or any driver is never deleted.
        if (resultEquMap > 0 || resultDriverMap > 0) {
            // 不能删除
        } else {
            // 可以删除
            result = vehicleDao.deleteByPrimaryKey(carId);
        }
        return result;
    }

    /**
     * 判断车牌号码是否存在
     * @param  entity  车辆实体对象
     * @return  int
     */
    @Override
    public int carNumIsExist(VehicleEntity entity) {
        return vehicleDao.carNumIsExist(entity);
    }
    
    /**
     * 分页查询车辆列表信息
     * @param  entity  车辆实体对象
     * @param pageQuery 分页查询对象
     * @return  String
     */
    @Override
    public String find(VehicleEntityExtend entity,PageQuery pageQuery) {
        // Limits the list to the current user's department and its child departments.
        entity.setDeptChildrenSet(departmentUtil.getDeptChilren(userManager.getUser().getDeptId()));
		// Sorting is forced to newest first, replacing whatever order the caller set.
		pageQuery.setColumnIndex("veh.create_time");
		pageQuery.setSortTypes("desc");
        PageList<VehicleEntityExtend> resultList = vehicleDao.find(entity, pageQuery);
        parseDict(resultList);
        // Only the listed fields are serialized. Any other field of the entity is dropped from the
        // JSON.
        return JsonFilterUtils.toJSONInclude(resultList, VehicleEntityExtend.class, new String[] { "carBrand", "carColor", "carId", "carModel", "carNum", "carPlateColor", "deptId", "deptName", "driverId", "driverName", "equId", "videoChannel", "equImei","powerType","useType"});
        
    }

    /**
     * Replaces codes with display names in place, so afterwards these fields hold names, not
     * codes. A code missing from its dictionary becomes null. Null input is ignored.
     */
    private void parseDict(List<VehicleEntityExtend> resultList) {
        if (resultList != null) {
            for (VehicleEntityExtend entity : resultList) {
                // The raw brand code is kept in a local variable because setCarBrand overwrites it
                // before the model lookup needs it.
                String car_brands = entity.getCarBrand();
                if (!ObjectUtils.isNullOrEmptyString(car_brands)) {
                    // 查询车辆品牌中文翻译之后set--VehicleEntityExtend
                    entity.setCarBrand(redisManager.getMapByKey("dict:car_brands").get(car_brands));
                    // 查询车型中文翻译之后set--VehicleEntityExtend
                    entity.setCarModel(redisManager.getMapByKey("dict:"+car_brands).get(entity.getCarModel()));
                }
                // 查询车辆颜色中文翻译之后set--VehicleEntityExtend
                entity.setCarColor(redisManager.getMapByKey("dict:car_color").get(entity.getCarColor()));
                // 查询燃料类型中文翻译之后set--VehicleEntityExtend
                entity.setPowerType(redisManager.getMapByKey("dict:fuel_type").get(entity.getPowerType()));
                // 查询车辆类型中文翻译之后set--VehicleEntityExtend
                entity.setUseType(redisManager.getMapByKey("dict:car_use").get(entity.getUseType()));
                // 查询车牌颜色中文翻译之后set--VehicleEntityExtend
                entity.setCarPlateColor(redisManager.getMapByKey("dict:car_plate_color").get(entity.getCarPlateColor()));
            }
        }
    }

    /**
     * 绑定/解绑设备
     * @param carId 车辆id
     * @param equId 设备id
     * @param status 状态
     * @return int
     */
    @Override
    public int bindOrUnBindEqu(String carId, String equId, String status) {
        int result = 0;
        VehicleEntityExtend entity = new VehicleEntityExtend();
        Map<String,String> equMap = new HashMap<String, String>();
        // "Y" binds and "N" unbinds. Any other status does nothing and returns 0.
        if("Y".equals(status)){
            entity.setCarId(carId);
            entity.setEquId(equId);
            entity.setCreateTime(DateUtil.getDate());
            entity.setCreateUser(userManager.getCurrentAccount());
            result = vehicleDao.bindEqu(entity);
            //将绑定关系放入redis
            redisManager.putMap("etiot:carequ:map:"+carId,"equId",equId);
            Map<String,String> carMap = vehicleDao.selectByPrimaryKey(carId);
            // The device state hash is filled only when the car row exists. Otherwise the device
            // keeps its previous car fields.
            if(carMap!=null&&carMap.size()>0){
                equMap.put("carNum",carMap.get("carNum"));
                equMap.put("carId",carId);
                redisManager.putMap("etiot:equ:state:"+equId,equMap);
            }
        }
        if("N".equals(status)){
            // The database unbind uses only equId. carId is used only to build the cache key.
            result = vehicleDao.unBindEqu(equId);
            //将绑定关系从redis移除
            redisManager.delMapFiled("etiot:carequ:map:"+carId,"equId",equId);
            // The device state fields are blanked, not removed, so readers see empty strings after
            // an unbind.
            equMap.put("carNum","");
            equMap.put("carId","");
            redisManager.putMap("etiot:equ:state:"+equId,equMap);
        }
        return result;
    }

    /**
     * 绑定/解绑司机
     * @param carId 车辆id
     * @param driverId 司机id
     * @param status 状态
     * @return int
     */
    @Override
    public int bindOrUnBinDDriver(String carId, String driverId, String status) {
        int result = 0;
        VehicleEntityExtend entity = new VehicleEntityExtend();
        // 根据司机唯一标识查询司机信息
        DriverEntityExtend driverEntity = driverDao.findDriverInfo(driverId);
        if (driverEntity != null) {
            if("Y".equals(status)){
                entity.setCreateTime(DateUtil.getDate());
                entity.setCreateUser(userManager.getCurrentAccount());
                entity.setCarId(carId);
                entity.setDriverId(driverId);
                result = vehicleDao.bindDriver(entity);
                //将绑定关系放入redis
                Map<String,String> map = new HashMap<String, String>();
                map.put("driverId", driverId);
                map.put("driverName", driverEntity.getDriverName());
                redisManager.putMap("etiot:carequ:map:"+carId,map);
            }
            if("N".equals(status)){
                // The unbind uses driverId alone, and the cached driver fields are removed from
                // the hash of the given car.
                result = vehicleDao.unBindDriver(driverId);
                //将绑定关系从redis移除
                redisManager.delMapFiled("etiot:carequ:map:"+carId,"driverId", driverEntity.getDriverId());
                redisManager.delMapFiled("etiot:carequ:map:"+carId,"driverName", driverEntity.getDriverName());
            }
        }
        return result;
    }

    /**
     * 全部车辆列表
     * @return List<VehicleEntityExtend>
     */
    @Override
    public List<VehicleEntityExtend> find(VehicleEntityExtend entity) {
        // Unlike the paged list, this query is unpaged and keeps the default order, but it uses
        // the same department filter.
        entity.setDeptChildrenSet(departmentUtil.getDeptChilren(userManager.getUser().getDeptId()));
        List<VehicleEntityExtend> resultList = vehicleDao.find(entity);
        parseDict(resultList);
        // Runs after dictionary translation, so only the IMEI and driver name are filled with a
        // placeholder label when empty.
        if(resultList!=null){
            for (VehicleEntityExtend veh : resultList) {
                if(veh.getEquImei()==null||"".equals(veh.getEquImei())){
                    veh.setEquImei("未绑定");
                }

                if(veh.getDriverName()==null||"".equals(veh.getDriverName())){
                    veh.setDriverName("未绑定");
                }
            }
        }
        return resultList;
    }

}
