/*
 * Manages electronic fences (rails). It stores, edits, lists and deletes them through IRailDao,
 * and binds or unbinds them to vehicles' equipment. Each write also records a config entry through
 * railDao.modifyConfig or insertConfig, with execStatus "0" and an operType of ADD, MODIFY or
 * DELETE. When a rail is bound or modified, a message is built from the rail parameters and sent
 * through AmqpClient, but only for a car that CarStatusUtil reports online and that has an
 * equipment binding. Unbinding sends a shorter message. Fence coordinates stored as bd09 are
 * converted to WGS-84 and sent as whole numbers of degrees times one million, and list and detail
 * methods return JSON strings filtered by JsonFilterUtils.
 */
package com.valvovex.web.bizmgr.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valvovex.core.ICommonManager;
import com.valvovex.core.datasource.pagination.bean.PageList;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.core.extend.json.JsonFilterUtils;
import com.valvovex.util.StringUtil;
import com.valvovex.util.gps.Gps;
import com.valvovex.util.gps.GpsCoordinateUtil;
import com.valvovex.web.bizmgr.bean.RailEntityExtend;
import com.valvovex.web.bizmgr.bean.VehicleEntityExtend;
import com.valvovex.web.bizmgr.dao.IRailDao;
import com.valvovex.web.bizmgr.dao.IVehicleDao;
import com.valvovex.web.bizmgr.entity.RailEntity;
import com.valvovex.web.bizmgr.service.IRailService;
import com.valvovex.web.common.util.AmqpClient;
import com.valvovex.web.common.util.CarStatusUtil;
import com.valvovex.web.common.util.DepartmentUtil;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 电子围栏业务实现类
 */
@Service
public class RailServiceImpl implements IRailService {
    /**
     * 具体操作Bean
     */
    @Autowired
    private IRailDao railDao;
    /**
     * 公共操作Bean
     */
    @Autowired
    private ICommonManager commonManager;

    /**
     * Supplies the equipment ids for a set of cars, and the equipment binding map that becomes the
     * base of each outgoing fence message.
     */
    @Autowired
    private IVehicleDao vehicleDao;

    /**
     * Publishes fence messages to the message queue; setElecFence and unbindElecFence are the only
     * calls made on it here.
     */
    @Autowired
    private AmqpClient amqp;

    /**
     * Decides per car whether any fence message is sent; offline cars are skipped and this class
     * does not retry them.
     */
    @Autowired
    private CarStatusUtil carStatusUtil;
    /**
     * Expands the current user's department into the set of its child departments for the car
     * listing query.
     */
    @Autowired
    private DepartmentUtil departmentUtil;

    /**
     * Deletes the rail row, then passes railId with execStatus "0" and operType DELETE to
     * railDao.modifyConfig for the config entries tied to that rail. The return value is the
     * delete count alone, so 0 means no rail matched even though the config update still ran. No
     * queue message is sent here, unlike the unbind branch of modifyConfig.
     */
    @Override
    public int deleteByPrimaryKey(String railId) {
        int result = 0;
        result = railDao.deleteByPrimaryKey(railId);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("railId", railId);
        map.put("execStatus", "0");
        map.put("operType", "DELETE");
        railDao.modifyConfig(map);
        return result;
    }

    /**
     * Fills entId from the logged-in user and a fresh UUID as railId before the insert,
     * overwriting whatever the caller put in those two fields, then returns the DAO's row count.
     */
    @Override
    public int insertSelective(RailEntity record) {
        record.setEntId(commonManager.getUser().getEntId());
        record.setRailId(StringUtil.getUUID());
        return railDao.insertSelective(record);
    }

    /**
     * Loads one rail and serialises it to JSON, leaving out its id, the coordinate type fields,
     * the door, network and gnss flags, and entId.
     */
    @Override
    public String selectByPrimaryKey(String railId) {
        RailEntity entity = railDao.selectByPrimaryKey(railId);
        return JsonFilterUtils.toJSONExclude(entity, RailEntity.class, new String[]{"railId", "latType", "lngType", "doorFlag", "networkFlag", "gnssFlag", "entId"});
    }

    /**
     * Saves the changed rail fields, records a MODIFY config with execStatus "0", then re-sends
     * the rail to each car bound to it. For each car it loads that car's parameters for this rail,
     * skips the car if it is offline or has no binding, and builds the message from the binding
     * map. The returned count comes from the first step, and the later steps run even when that
     * count is 0. A parse error in railVal propagates and stops the loop; messages already sent to
     * earlier cars stay sent.
     */
    @Override
    public int updateByPrimaryKeySelective(RailEntity record)
            throws JsonParseException, JsonMappingException, IOException {
        int result = 0;
        result = railDao.updateByPrimaryKeySelective(record);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("railId", record.getRailId());
        map.put("execStatus", "0");
        map.put("operType", "MODIFY");
        railDao.modifyConfig(map);
        // Cars are looked up after the config write; a null or empty list ends the method with
        // only the database changes made.
        List<String> carIds = railDao.findCarIdsByRailId(record.getRailId());
        if (carIds != null && carIds.size() > 0) {
            for (String carId : carIds) {
                // A new list for each car, so one car's fence entries never end up in the next
                // car's message.
                List<Map<String, String>> equlist = new ArrayList<>();
                RailEntityExtend railEntityExtend = railDao.findParamsByCarIdAndRailId(carId, record.getRailId());
                boolean online = carStatusUtil.isOnline(carId);
                if (online) {
                    // The binding map itself is used as the message body and is extended in place
                    // with the fence keys.
                    Map<String, String> equmap = vehicleDao.getEquCarBindInfo(carId);
                    if (equmap != null) {
                        equmap.put("msgId", railEntityExtend.getId());
                        equmap.put("railType", railEntityExtend.getRailShape());
                        // The add branch of modifyConfig sends "1" here instead; the value is
                        // passed through unchanged.
                        equmap.put("attr", "2");
                        // Pattern "#" prints no fraction digits and rounds half-even: 150.6
                        // becomes "151", 150.5 becomes "150", and 39.9071 times 1000000 becomes
                        // "39907100".
                        DecimalFormat formart = new DecimalFormat("#");
                        // Circle: a single data entry holds the flags, alarm settings, areaId,
                        // radius and centre. equals is called on the shape, so a null shape throws
                        // here.
                        if (railEntityExtend.getRailShape().equals("circle")) {
                            Map<String, String> dataMap = new HashMap<>();
                            dataMap.put("timerFlag", railEntityExtend.getTimerFlag());
                            dataMap.put("speedFlag", railEntityExtend.getSpeedFlag());
                            dataMap.put("inAlarmDriver", railEntityExtend.getEnterAlarmDriver());
                            dataMap.put("inAlarmPlantform", railEntityExtend.getEnterAlarmPlantform());
                            dataMap.put("outAlarmDriver", railEntityExtend.getExitAlarmDriver());
                            dataMap.put("outAlarmPlantform", railEntityExtend.getExitAlarmPlantform());
                            dataMap.put("areaId", railEntityExtend.getAreaId());//圆形围栏专用

                            // railVal is a JSON object carrying radius, centerLat, centerLng and
                            // type, and the formatter rounds the radius to a whole number.
                            JSONObject jsonobj = JSONObject.parseObject(railEntityExtend.getRailVal());
                            dataMap.put("radius", String.valueOf(formart.format(jsonobj.getDouble("radius"))));
                            // Only bd09 centres are converted and sent; for any other type the
                            // entry has no lat or lng keys.
                            if (jsonobj.getString("type").equals("bd09")) {
                                // bd09_To_Gps84 takes latitude first, then longitude. Scaling by
                                // one million sends the position as whole micro-degrees.
                                Gps gps = GpsCoordinateUtil.bd09_To_Gps84(jsonobj.getDouble("centerLat"), jsonobj.getDouble("centerLng"));
                                dataMap.put("lat", formart.format(gps.getWgLat() * 1000000));
                                dataMap.put("lng", formart.format(gps.getWgLon() * 1000000));
                            }
                            // The timer and speed flags are compared to "1", and any other value,
                            // including "0", leaves those keys out. Removing spaces, dashes and
                            // colons turns "yyyy-MM-dd HH:mm:ss" into "yyyyMMddHHmmss".
                            if (railEntityExtend.getTimerFlag().equals("1")) {
                                dataMap.put("startTime", railEntityExtend.getStartTime().replaceAll(" ", "").replaceAll("-", "").replaceAll(":", ""));
                                dataMap.put("endTime", railEntityExtend.getEndTime().replaceAll(" ", "").replaceAll("-", "").replaceAll(":", ""));
                            }
                            if (railEntityExtend.getSpeedFlag().equals("1")) {
                                // The speed limit is rounded to an integer string, while the
                                // duration is sent as its plain string form.
                                dataMap.put("speed", String.valueOf(formart.format(railEntityExtend.getSpeedLimit())));
                                dataMap.put("duration", String.valueOf(railEntityExtend.getSpeedDuration()));
                            }
                            equlist.add(dataMap);
                        } else if (railEntityExtend.getRailShape().equals("rectangle")) {
                            // Rectangle: a single data entry with the same flags and alarms as a
                            // circle, plus two corner points instead of a centre and radius.
                            Map<String, String> dataMap = new HashMap<>();
                            dataMap.put("timerFlag", railEntityExtend.getTimerFlag());
                            dataMap.put("speedFlag", railEntityExtend.getSpeedFlag());
                            dataMap.put("inAlarmDriver", railEntityExtend.getEnterAlarmDriver());
                            dataMap.put("inAlarmPlantform", railEntityExtend.getEnterAlarmPlantform());
                            dataMap.put("outAlarmDriver", railEntityExtend.getExitAlarmDriver());
                            dataMap.put("outAlarmPlantform", railEntityExtend.getExitAlarmPlantform());
                            dataMap.put("areaId", railEntityExtend.getAreaId());//矩形围栏专用
                            // points is a JSON array of objects with string lat and lng. Jackson
                            // reads it into a list of maps and throws the declared exceptions on
                            // malformed text.
                            String railVal = railEntityExtend.getRailVal();
                            JSONObject jsonobj = JSON.parseObject(railVal);
                            String points = jsonobj.getString("points");
                            ObjectMapper mapper = new ObjectMapper();
                            List<Map<String, String>> resultList = mapper.readValue(points,
                                    new TypeReference<List<Map<String, String>>>() {
                                    });

                            // Point 0 is taken as upper-left and point 2 as down-right, so the
                            // list needs at least three points. Only point 0 is tested for blank
                            // values before both are parsed with Double.valueOf.
                            if (StringUtils.isNotBlank(resultList.get(0).get("lat")) && StringUtils.isNotBlank(resultList.get(0).get("lng"))) {
                                if (jsonobj.getString("type").equals("bd09")) {
                                    Gps gps1 = GpsCoordinateUtil.bd09_To_Gps84(Double.valueOf(resultList.get(0).get("lat")), Double.valueOf(resultList.get(0).get("lng")));
                                    dataMap.put("upperLeftLat", formart.format(gps1.getWgLat() * 1000000));
                                    dataMap.put("upperLeftLng", formart.format(gps1.getWgLon() * 1000000));

                                    Gps gps2 = GpsCoordinateUtil.bd09_To_Gps84(Double.valueOf(resultList.get(2).get("lat")), Double.valueOf(resultList.get(2).get("lng")));
                                    dataMap.put("downRightLat", formart.format(gps2.getWgLat() * 1000000));
                                    dataMap.put("downRightLng", formart.format(gps2.getWgLon() * 1000000));
                                }
                            }
                            if (railEntityExtend.getTimerFlag().equals("1")) {
                                dataMap.put("startTime", railEntityExtend.getStartTime().replaceAll(" ", "").replaceAll("-", "").replaceAll(":", ""));
                                dataMap.put("endTime", railEntityExtend.getEndTime().replaceAll(" ", "").replaceAll("-", "").replaceAll(":", ""));
                            }

                            if (railEntityExtend.getSpeedFlag().equals("1")) {
                                dataMap.put("speed", String.valueOf(formart.format(railEntityExtend.getSpeedLimit())));
                                dataMap.put("duration", String.valueOf(railEntityExtend.getSpeedDuration()));
                            }
                            equlist.add(dataMap);
                        } else if (railEntityExtend.getRailShape().equals("polygon")) {
                            // Polygon: the flags, alarms, areaId and timer and speed values go on
                            // the message map itself, and data holds only one lat/lng entry per
                            // vertex.
                            equmap.put("timerFlag", railEntityExtend.getTimerFlag());
                            equmap.put("speedFlag", railEntityExtend.getSpeedFlag());
                            equmap.put("inAlarmDriver", railEntityExtend.getEnterAlarmDriver());
                            equmap.put("inAlarmPlantform", railEntityExtend.getEnterAlarmPlantform());
                            equmap.put("outAlarmDriver", railEntityExtend.getExitAlarmDriver());
                            equmap.put("outAlarmPlantform", railEntityExtend.getExitAlarmPlantform());
                            equmap.put("areaId", railEntityExtend.getAreaId());//多边形
                            if (railEntityExtend.getTimerFlag().equals("1")) {
                                equmap.put("startTime", railEntityExtend.getStartTime().replaceAll(" ", "").replaceAll("-", "").replaceAll(":", ""));
                                equmap.put("endTime", railEntityExtend.getEndTime().replaceAll(" ", "").replaceAll("-", "").replaceAll(":", ""));
                            }

                            if (railEntityExtend.getSpeedFlag().equals("1")) {
                                equmap.put("speed", String.valueOf(formart.format(railEntityExtend.getSpeedLimit())));
                                equmap.put("duration", String.valueOf(railEntityExtend.getSpeedDuration()));
                            }
                            String railVal = railEntityExtend.getRailVal();
                            JSONObject jsonobj = JSON.parseObject(railVal);
                            String points = jsonobj.getString("points");
                            ObjectMapper mapper = new ObjectMapper();
                            List<Map<String, String>> resultList = mapper.readValue(points,
                                    new TypeReference<List<Map<String, String>>>() {
                                    });
                            // Vertices with a blank lat or lng are dropped. The bd09 test is made
                            // per vertex, so a polygon of another type sends an empty data array.
                            for (Map<String, String> map2 : resultList) {
                                if (StringUtils.isNotBlank(map2.get("lat")) && StringUtils.isNotBlank(map2.get("lng"))) {
                                    if (jsonobj.getString("type").equals("bd09")) {
                                        Map<String, String> dataMap = new HashMap<>();
                                        Gps gps1 = GpsCoordinateUtil.bd09_To_Gps84(Double.valueOf(map2.get("lat")), Double.valueOf(map2.get("lng")));
                                        dataMap.put("lat", formart.format(gps1.getWgLat() * 1000000));
                                        dataMap.put("lng", formart.format(gps1.getWgLon() * 1000000));
                                        equlist.add(dataMap);
                                    }
                                }
                            }
                        } else if (railEntityExtend.getRailShape().equals("polyline")) {
                            // Polyline: like a polygon, the settings go on the message map, but
                            // the area id is sent under lineId rather than areaId, and there is no
                            // top-level speed entry.
                            equmap.put("timerFlag", railEntityExtend.getTimerFlag());
                            equmap.put("speedFlag", railEntityExtend.getSpeedFlag());
                            equmap.put("inAlarmDriver", railEntityExtend.getEnterAlarmDriver());
                            equmap.put("inAlarmPlantform", railEntityExtend.getEnterAlarmPlantform());
                            equmap.put("outAlarmDriver", railEntityExtend.getExitAlarmDriver());
                            equmap.put("outAlarmPlantform", railEntityExtend.getExitAlarmPlantform());
                            equmap.put("lineId", railEntityExtend.getAreaId());//折线

                            if (railEntityExtend.getTimerFlag().equals("1")) {
                                equmap.put("startTime", railEntityExtend.getStartTime().replaceAll(" ", "").replaceAll("-", "").replaceAll(":", ""));
                                equmap.put("endTime", railEntityExtend.getEndTime().replaceAll(" ", "").replaceAll("-", "").replaceAll(":", ""));
                            }
                            String railVal = railEntityExtend.getRailVal();
                            JSONObject jsonobj = JSON.parseObject(railVal);
                            String points = jsonobj.getString("points");
                            ObjectMapper mapper = new ObjectMapper();
                            List<Map<String, String>> resultList = mapper.readValue(points,
                                    new TypeReference<List<Map<String, String>>>() {
                                    });
                            // Each valid vertex becomes a road point with a random inflexId and
                            // roadId from createData, so re-sending the same line produces new ids
                            // each time.
                            if (jsonobj.getString("type").equals("bd09")) {
                                for (Map<String, String> map2 : resultList) {
                                    if (StringUtils.isNotBlank(map2.get("lat")) && StringUtils.isNotBlank(map2.get("lng"))) {
                                        Map<String, String> dataMap = new HashMap<>();
                                        Gps gps1 = GpsCoordinateUtil.bd09_To_Gps84(Double.valueOf(map2.get("lat")), Double.valueOf(map2.get("lng")));
                                        dataMap.put("lat", formart.format(gps1.getWgLat() * 1000000));
                                        dataMap.put("lng", formart.format(gps1.getWgLon() * 1000000));
                                        dataMap.put("inflexId", createData());
                                        dataMap.put("roadId", createData());

                                        if (railEntityExtend.getSpeedFlag().equals("1")) {
                                            dataMap.put("speed", String.valueOf(formart.format(railEntityExtend.getSpeedLimit())));
                                            dataMap.put("duration", String.valueOf(railEntityExtend.getSpeedDuration()));
                                        }
                                        // Road width is "20" here, while the add branch sends "1".
                                        // tooLong and tooShort are added only when the timer flag
                                        // is "1", whereas the add branch always adds them.
                                        dataMap.put("roadWide", "20");//路宽
                                        if (railEntityExtend.getTimerFlag().equals("1")) {
                                            dataMap.put("tooLong", "60");//太长时间
                                            dataMap.put("tooShort", "30");//太短时间
                                        }
                                        equlist.add(dataMap);
                                    }
                                }
                            }
                        }
                        // The entry list is serialised to a JSON array string, parsed back and
                        // printed again, which gives the same array text the add branch gets
                        // directly. An unknown shape still sends a message with data "[]".
                        equmap.put("data", JSONArray.parseArray(JSON.toJSONString(equlist)).toString());
                        //向mq发送消息
                        amqp.setElecFence(equmap);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Forces entId to the current user's enterprise, overriding any value in the filter. Returns
     * the page as JSON with only railId, railName and railShape for each rail.
     */
    @Override
    public String find(RailEntity entity, PageQuery pageQuery) {
        entity.setEntId(commonManager.getUser().getEntId());
        PageList<RailEntity> list = railDao.find(entity, pageQuery);
        return JsonFilterUtils.toJSONInclude(list, RailEntity.class, new String[]{"railId", "railName", "railShape"});
    }

    /**
     * Binds one rail to a set of cars when type is "1" and unbinds it when type is "2"; any other
     * type does nothing and returns 0. Config entries are keyed by equipment id, while queue
     * messages are built per car. The return value is the DAO's count of config entries inserted
     * or modified.
     */
    @Override
    public int modifyConfig(String[] carIds, String railId, String type)
            throws IOException {
        int result = 0;
        // Config entries below are written once per returned equipment id, not once per car id.
        List<String> equIds = vehicleDao.findEquIdList(Arrays.asList(carIds));
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("railId", railId);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if ("1".equals(type)) {
            // Area ids continue from the DAO's current maximum; a null result starts them at 0.
            Integer max = railDao.findMax();
            if (max == null) {
                max = 0;
            }
            for (String string : equIds) {
                Map<String, Object> resultMap = new HashMap<String, Object>();
                resultMap.put("id", StringUtil.getUUID());
                resultMap.put("equId", string);
                resultMap.put("execStatus", "0");
                resultMap.put("operType", "ADD");
                // Post-increment: if findMax returns 5 and there are three equipment ids, the
                // entries get 5, 6 and 7, so the first entry takes the returned value itself.
                resultMap.put("areaId", max++);
                resultMap.put("railId", railId);
                list.add(resultMap);
            }
            // All entries are inserted in one call before the per-car lookups below, which read
            // each car's parameters for this rail.
            result = railDao.insertConfig(list);

            if (carIds != null && carIds.length > 0) {
                for (String carId : carIds) {
                    // For each online car with a binding, the message is built as in
                    // updateByPrimaryKeySelective, with attr "1" and the per-shape differences
                    // noted below.
                    List<Map<String, String>> equlist = new ArrayList<>();
                    RailEntityExtend railEntityExtend = railDao.findParamsByCarIdAndRailId(carId, railId);
                    boolean flag = carStatusUtil.isOnline(carId);
                    if (flag) {
                        Map<String, String> equmap = vehicleDao.getEquCarBindInfo(carId);
                        if (equmap != null) {
                            equmap.put("msgId", railEntityExtend.getId());
                            equmap.put("railType", railEntityExtend.getRailShape());
                            equmap.put("attr", "1");
                            DecimalFormat formart = new DecimalFormat("#");
                            // Circle entry: the same keys and the same bd09-only centre conversion
                            // as in the modify path.
                            if (railEntityExtend.getRailShape().equals("circle")) {
                                Map<String, String> dataMap = new HashMap<>();
                                dataMap.put("timerFlag", railEntityExtend.getTimerFlag());
                                dataMap.put("speedFlag", railEntityExtend.getSpeedFlag());
                                dataMap.put("inAlarmDriver", railEntityExtend.getEnterAlarmDriver());
                                dataMap.put("inAlarmPlantform", railEntityExtend.getEnterAlarmPlantform());
                                dataMap.put("outAlarmDriver", railEntityExtend.getExitAlarmDriver());
                                dataMap.put("outAlarmPlantform", railEntityExtend.getExitAlarmPlantform());
                                dataMap.put("areaId", railEntityExtend.getAreaId());//圆形围栏专用

                                JSONObject jsonobj = JSONObject.parseObject(railEntityExtend.getRailVal());
                                dataMap.put("radius", String.valueOf(formart.format(jsonobj.getDouble("radius"))));
                                if (jsonobj.getString("type").equals("bd09")) {
                                    Gps gps = GpsCoordinateUtil.bd09_To_Gps84(jsonobj.getDouble("centerLat"), jsonobj.getDouble("centerLng"));
                                    dataMap.put("lat", formart.format(gps.getWgLat() * 1000000));
                                    dataMap.put("lng", formart.format(gps.getWgLon() * 1000000));
                                }
                                if (railEntityExtend.getTimerFlag().equals("1")) {
                                    dataMap.put("startTime", railEntityExtend.getStartTime().replaceAll(" ", "").replaceAll("-", "").replaceAll(":", ""));
                                    dataMap.put("endTime", railEntityExtend.getEndTime().replaceAll(" ", "").replaceAll("-", "").replaceAll(":", ""));
                                }
                                if (railEntityExtend.getSpeedFlag().equals("1")) {
                                    dataMap.put("speed", String.valueOf(formart.format(railEntityExtend.getSpeedLimit())));
                                    dataMap.put("duration", String.valueOf(railEntityExtend.getSpeedDuration()));
                                }
                                equlist.add(dataMap);
                            }else if (railEntityExtend.getRailShape().equals("rectangle")) {
                                // Rectangle entry: corners come from points 0 and 2 after bd09
                                // conversion, as in the modify path.
                                Map<String, String> dataMap = new HashMap<>();
                                dataMap.put("timerFlag", railEntityExtend.getTimerFlag());
                                dataMap.put("speedFlag", railEntityExtend.getSpeedFlag());
                                dataMap.put("inAlarmDriver", railEntityExtend.getEnterAlarmDriver());
                                dataMap.put("inAlarmPlantform", railEntityExtend.getEnterAlarmPlantform());
                                dataMap.put("outAlarmDriver", railEntityExtend.getExitAlarmDriver());
                                dataMap.put("outAlarmPlantform", railEntityExtend.getExitAlarmPlantform());
                                dataMap.put("areaId", railEntityExtend.getAreaId());//矩形围栏专用
                                String railVal = railEntityExtend.getRailVal();
                                JSONObject jsonobj = JSON.parseObject(railVal);
                                String points = jsonobj.getString("points");
                                ObjectMapper mapper = new ObjectMapper();
                                List<Map<String, String>> resultList = mapper.readValue(points,
                                        new TypeReference<List<Map<String, String>>>() {
                                        });

                                // At least three points are needed here, and only the first is
                                // checked for a blank lat or lng.
                                if (StringUtils.isNotBlank(resultList.get(0).get("lat")) && StringUtils.isNotBlank(resultList.get(0).get("lng"))) {
                                    if (jsonobj.getString("type").equals("bd09")) {
                                        Gps gps1 = GpsCoordinateUtil.bd09_To_Gps84(Double.valueOf(resultList.get(0).get("lat")), Double.valueOf(resultList.get(0).get("lng")));
                                        dataMap.put("upperLeftLat", formart.format(gps1.getWgLat() * 1000000));
                                        dataMap.put("upperLeftLng", formart.format(gps1.getWgLon() * 1000000));

                                        Gps gps2 = GpsCoordinateUtil.bd09_To_Gps84(Double.valueOf(resultList.get(2).get("lat")), Double.valueOf(resultList.get(2).get("lng")));
                                        dataMap.put("downRightLat", formart.format(gps2.getWgLat() * 1000000));
                                        dataMap.put("downRightLng", formart.format(gps2.getWgLon() * 1000000));
                                    }
                                }
                                if (railEntityExtend.getTimerFlag().equals("1")) {
                                    dataMap.put("startTime", railEntityExtend.getStartTime().replaceAll(" ", "").replaceAll("-", "").replaceAll(":", ""));
                                    dataMap.put("endTime", railEntityExtend.getEndTime().replaceAll(" ", "").replaceAll("-", "").replaceAll(":", ""));
                                }
                                if (railEntityExtend.getSpeedFlag().equals("1")) {
                                    dataMap.put("speed", String.valueOf(formart.format(railEntityExtend.getSpeedLimit())));
                                    dataMap.put("duration", String.valueOf(railEntityExtend.getSpeedDuration()));
                                }
                                equlist.add(dataMap);
                            } else if (railEntityExtend.getRailShape().equals("polygon")) {
                                // Polygon: here the bd09 test is made once, outside the vertex
                                // loop; as in the modify path, other types produce no vertex
                                // entries.
                                equmap.put("timerFlag", railEntityExtend.getTimerFlag());
                                equmap.put("speedFlag", railEntityExtend.getSpeedFlag());
                                equmap.put("inAlarmDriver", railEntityExtend.getEnterAlarmDriver());
                                equmap.put("inAlarmPlantform", railEntityExtend.getEnterAlarmPlantform());
                                equmap.put("outAlarmDriver", railEntityExtend.getExitAlarmDriver());
                                equmap.put("outAlarmPlantform", railEntityExtend.getExitAlarmPlantform());
                                equmap.put("areaId", railEntityExtend.getAreaId());//多边形
                                if (railEntityExtend.getTimerFlag().equals("1")) {
                                    equmap.put("startTime", railEntityExtend.getStartTime().replaceAll(" ", "").replaceAll("-", "").replaceAll(":", ""));
                                    equmap.put("endTime", railEntityExtend.getEndTime().replaceAll(" ", "").replaceAll("-", "").replaceAll(":", ""));
                                }

                                if (railEntityExtend.getSpeedFlag().equals("1")) {
                                    equmap.put("speed", String.valueOf(formart.format(railEntityExtend.getSpeedLimit())));
                                    equmap.put("duration", String.valueOf(railEntityExtend.getSpeedDuration()));
                                }
                                String railVal = railEntityExtend.getRailVal();
                                JSONObject jsonobj = JSON.parseObject(railVal);
                                String points = jsonobj.getString("points");
                                ObjectMapper mapper = new ObjectMapper();
                                List<Map<String, String>> resultList = mapper.readValue(points,
                                        new TypeReference<List<Map<String, String>>>() {
                                        });
                                if (jsonobj.getString("type").equals("bd09")) {
                                    for (Map<String, String> map2 : resultList) {
                                        if (StringUtils.isNotBlank(map2.get("lat")) && StringUtils.isNotBlank(map2.get("lng"))) {
                                            Map<String, String> dataMap = new HashMap<>();
                                            Gps gps1 = GpsCoordinateUtil.bd09_To_Gps84(Double.valueOf(map2.get("lat")), Double.valueOf(map2.get("lng")));
                                            dataMap.put("lat", formart.format(gps1.getWgLat() * 1000000));
                                            dataMap.put("lng", formart.format(gps1.getWgLon() * 1000000));
                                            equlist.add(dataMap);
                                        }
                                    }
                                }
                            } else if (railEntityExtend.getRailShape().equals("polyline")) {
                                // Polyline: the top-level keys match the modify path, including
                                // lineId for the area id.
                                equmap.put("timerFlag", railEntityExtend.getTimerFlag());
                                equmap.put("speedFlag", railEntityExtend.getSpeedFlag());
                                equmap.put("inAlarmDriver", railEntityExtend.getEnterAlarmDriver());
                                equmap.put("inAlarmPlantform", railEntityExtend.getEnterAlarmPlantform());
                                equmap.put("outAlarmDriver", railEntityExtend.getExitAlarmDriver());
                                equmap.put("outAlarmPlantform", railEntityExtend.getExitAlarmPlantform());
                                equmap.put("lineId", railEntityExtend.getAreaId());//折线

                                if (railEntityExtend.getTimerFlag().equals("1")) {
                                    equmap.put("startTime", railEntityExtend.getStartTime().replaceAll(" ", "").replaceAll("-", "").replaceAll(":", ""));
                                    equmap.put("endTime", railEntityExtend.getEndTime().replaceAll(" ", "").replaceAll("-", "").replaceAll(":", ""));
                                }
                                String railVal = railEntityExtend.getRailVal();
                                JSONObject jsonobj = JSON.parseObject(railVal);
                                String points = jsonobj.getString("points");
                                ObjectMapper mapper = new ObjectMapper();
                                List<Map<String, String>> resultList = mapper.readValue(points,
                                        new TypeReference<List<Map<String, String>>>() {
                                        });

                                if (jsonobj.getString("type").equals("bd09")) {
                                    for (Map<String, String> map2 : resultList) {
                                        if (StringUtils.isNotBlank(map2.get("lat")) && StringUtils.isNotBlank(map2.get("lng"))) {
                                            Map<String, String> dataMap = new HashMap<>();
                                            Gps gps1 = GpsCoordinateUtil.bd09_To_Gps84(Double.valueOf(map2.get("lat")), Double.valueOf(map2.get("lng")));
                                            dataMap.put("lat", formart.format(gps1.getWgLat() * 1000000));
                                            dataMap.put("lng", formart.format(gps1.getWgLon() * 1000000));
                                            // Every road point here always carries tooShort "30"
                                            // and tooLong "60" whatever the timer flag, along with
                                            // a road width of "1".
                                            dataMap.put("inflexId", createData());
                                            dataMap.put("roadId", createData());
                                            dataMap.put("tooShort", "30");//太短时间
                                            if (railEntityExtend.getSpeedFlag().equals("1")) {
                                                dataMap.put("speed", String.valueOf(formart.format(railEntityExtend.getSpeedLimit())));
                                                dataMap.put("duration", String.valueOf(railEntityExtend.getSpeedDuration()));
                                            }
                                            dataMap.put("roadWide", "1");//路宽
                                            dataMap.put("tooLong", "60");//太长时间
                                            equlist.add(dataMap);
                                        }
                                    }
                                }
                            }
                            // The entry list is serialised straight to a JSON array string. An
                            // unknown shape yields "[]" and the message is still sent.
                            equmap.put("data", JSONArray.toJSONString(equlist));
                            //向mq发送消息
                            amqp.setElecFence(equmap);
                        }
                    }
                }
            }
        } else if ("2".equals(type)) {
            // Unbind: the DELETE config update is scoped by railId, already in the map, together
            // with the cars' equipment ids.
            map.put("equIds", equIds);
            map.put("execStatus", "0");
            map.put("operType", "DELETE");
            result = railDao.modifyConfig(map);
            if (carIds != null && carIds.length > 0) {
                for (String carId : carIds) {
                    // Parameters are read after the config update. The unbind message carries the
                    // shape, a size of "1", the single area id under areaIds, and msgId, with no
                    // data array.
                    RailEntityExtend railEntityExtend = railDao.findParamsByCarIdAndRailId(carId, railId);
                    boolean flag = carStatusUtil.isOnline(carId);
                    if (flag) {
                        Map<String, String> equmap = vehicleDao.getEquCarBindInfo(carId);
                        if (equmap != null) {
                            equmap.put("railType", railEntityExtend.getRailShape());
                            equmap.put("size", "1");
                            equmap.put("areaIds", railEntityExtend.getAreaId());
                            equmap.put("msgId", railEntityExtend.getId());
                            amqp.unbindElecFence(equmap);//发送消息
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Builds a nine-character string of random decimal digits, each from 0 to 9, for example
     * "042118930"; leading zeros stay because the result is text. A new Random is created on every
     * call, and values are not checked against earlier ones.
     */
    public String createData() {
        StringBuilder sb = new StringBuilder();
        Random rand = new Random();
        for (int i = 0; i < 9; i++) {
            sb.append(rand.nextInt(10));
        }
        String data = sb.toString();
        return data;
    }

    /**
     * Adds entId and the user's department with its children to the caller's map, changing that
     * map in place. Returns one page of cars as JSON with only carId, carNum and deptName.
     */
    @Override
    public String findRailCfgCars(Map<String, Object> map, PageQuery pageQuery) {
        map.put("entId", commonManager.getUser().getEntId());
        map.put("deptChildrenSet", departmentUtil.getDeptChilren(commonManager.getUser().getDeptId()));
        PageList<VehicleEntityExtend> list = railDao.findRailCfgCars(map, pageQuery);
        return JsonFilterUtils.toJSONInclude(list, VehicleEntityExtend.class, new String[]{"carId", "carNum", "deptName"});
    }


}
