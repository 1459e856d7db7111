/*
 * Builds a car's trip list for a time range. It looks up the device bound to the car in a Redis
 * hash, reads that device's trips from HBase, and gets the car number from the device's state hash
 * and the department name from the first trip's deptId. Each trip row then goes through a JSON
 * round trip to become a bean. If there is no binding or no device id, it returns null.
 */
package com.valvovex.web.report.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valvovex.core.extend.redis.RedisManager;
import com.valvovex.web.common.hadoop.HbaseDao;
import com.valvovex.web.report.bean.TripReportEntityExtend;
import com.valvovex.web.report.dao.ITripReportDao;
import com.valvovex.web.report.service.ITripReportService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 行程报表实现
 */
@Service
public class TripReportServiceImpl implements ITripReportService {

    @Autowired
    private ITripReportDao tripReportDao;

    /**
     * The source of the trip rows, keyed by device id and time range.
     */
    @Autowired
    private HbaseDao hbaseDao;

    @Autowired
    private RedisManager redisManager;

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public List<TripReportEntityExtend> find(TripReportEntityExtend tripReport) {
        //根据车辆id从缓存中取出绑定关系
        Map<String, String> mapEqu = redisManager.getMapByKey("etiot:carequ:map:" + tripReport.getCarId());
        logger.info("车辆设备绑定关系 车辆id:{},对应redis中维护的信息:{}", tripReport.getCarId(), mapEqu);
        // The binding must exist and carry a non-empty equId; otherwise the method returns null at
        // the end.
        if (mapEqu != null && mapEqu.get("equId") != null && !"".equals(mapEqu.get("equId"))) {
            logger.info("行程报表查询入参  设备id:{},开始时间:{},结束时间{}", mapEqu.get("equId"), tripReport.getFromTime(), tripReport.getToTime());
            List<Map<String, Object>> list = hbaseDao.findTriplist(mapEqu.get("equId"), tripReport.getFromTime(), tripReport.getToTime());
            String deptName = null;
            String carNum = null;
            //搜索设备关联的车辆
            if (redisManager.getMapByKey("etiot:equ:state:" + mapEqu.get("equId")) != null) {
                // Reads the state hash again to take carNum; this stays null when there is no
                // state hash.
                carNum = redisManager.getMapByKey("etiot:equ:state:" + mapEqu.get("equId")).get("carNum");
            }
            //根据部门id获取部门名称
            if (list != null && list.size() > 0 && list.get(0).get("deptId") != null && !"".equals(String.valueOf(list.get(0).get("deptId")))) {
                // Only the first row's deptId is used, so every trip gets the same department
                // name.
                deptName = tripReportDao.find(String.valueOf(list.get(0).get("deptId")));
            }
            List<TripReportEntityExtend> tripList = new ArrayList<>();
            for (Map<String, Object> map : list) {
                // Writes into the row maps that HBase returned, adding the same carNum and
                // deptName to each one.
                map.put("carNum", carNum);
                map.put("deptName", deptName);
                // Converting map to JSON to bean means the map keys must match the bean's property
                // names; keys that don't match are not set on the bean.
                String json = JSON.toJSONString(map);
                logger.info("行程返回数据:{}", json);
                try {
                    TripReportEntityExtend obj = JSONObject.parseObject(json, TripReportEntityExtend.class);
                    tripList.add(obj);
                } catch (Exception e) {
                    // A row that fails to convert is logged and skipped, so the result can be
                    // shorter than the HBase list.
                    logger.warn("行程数据转换失败:{}", json, e);
                    continue;
                }

            }
            // This can be an empty list when no trips were found, unlike the null returned for a
            // missing binding.
            return tripList;
        }
        return null;
    }
}
