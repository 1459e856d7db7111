/*
 * Serves the mileage report from either a daily or a monthly DAO, chosen by the entity's
 * reportCycle: "D" picks the daily one and "M" the monthly one. Every path first splits a
 * comma-separated carId into carIds on the caller's own entity, so the DAO query sees the array.
 * Results go out as a raw list, as paged or unpaged JSON with a fixed set of query fields left
 * out, or as line-chart data built from the same list. Any other cycle value, including null or
 * empty, gives null.
 */
package com.valvovex.web.report.service.impl;

import com.google.common.collect.Lists;
import com.valvovex.core.datasource.pagination.bean.PageList;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.core.extend.json.JsonFilterUtils;
import com.valvovex.web.report.bean.MileageReportEntityExtend;
import com.valvovex.web.report.dao.IMileageDdReportDao;
import com.valvovex.web.report.dao.IMileageMmReportDao;
import com.valvovex.web.report.service.IMileageReportService;

import io.netty.util.internal.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 里程报表
 */
@Service
public class MileageReportServiceImpl implements IMileageReportService {


    /**
     * Used only when reportCycle is "D".
     */
    @Autowired
    private IMileageDdReportDao mileageDdReportDao;

    /**
     * Used only when reportCycle is "M".
     */
    @Autowired
    private IMileageMmReportDao mileageMmReportDao;


    /**
     * 不分页
     *
     * @param entity
     * @return
     * @throws Exception
     */
    @Override
    public String find(MileageReportEntityExtend entity) throws Exception {
        // Delegates so that the carId split and the cycle dispatch happen here too; an unknown
        // cycle comes back as null.
        List<MileageReportEntityExtend> list = findMileageList(entity);

        // A null or empty result returns null rather than an empty JSON array.
        if (list != null && list.size() > 0) {
            // The named fields are left out of the JSON; the same list is repeated in both paged
            // branches, so all three must change together.
            String json = JsonFilterUtils.toJSONExclude(list, MileageReportEntityExtend.class, new String[]{"carId", "deptId", "dayId", "monthId", "reportCycle", "fromTime", "toTime", "carIds", "time"});
            return json;
        }
        return null;
    }


    /**
     * 车辆分页查询
     *
     * @param entity
     * @return
     */
    @Override
    public String find(MileageReportEntityExtend entity, PageQuery pageQuery) throws Exception {
        //车辆id逗号分割
        if (!StringUtil.isNullOrEmpty(entity.getCarId())) {
            // For example "a,b" becomes ["a","b"]; String.split drops trailing empty strings, so
            // "a,b," also gives two ids.
            String[] carIds = entity.getCarId().split(",");
            entity.setCarIds(carIds);
        }
        // Matching is case-sensitive, so "d" or "m" falls through to the null return.
        if (entity.getReportCycle() != null && !"".equals(entity.getReportCycle())) {
            if ("D".equals(entity.getReportCycle())) {
                // The PageQuery is passed through unchanged; the DAO does the paging and returns
                // the PageList that is serialised.
                PageList<MileageReportEntityExtend> pageList = mileageDdReportDao.findMileageList(entity, pageQuery);
                String json = JsonFilterUtils.toJSONExclude(pageList, MileageReportEntityExtend.class, new String[]{"carId", "deptId", "dayId", "monthId", "reportCycle", "fromTime", "toTime", "carIds", "time"});
                return json;
            }
            if ("M".equals(entity.getReportCycle())) {
                PageList<MileageReportEntityExtend> pageList = mileageMmReportDao.findMileageList(entity, pageQuery);
                String json = JsonFilterUtils.toJSONExclude(pageList, MileageReportEntityExtend.class, new String[]{"carId", "deptId", "dayId", "monthId", "reportCycle", "fromTime", "toTime", "carIds", "time"});
                return json;
            }
        }
        // Reached when the cycle is null, empty, or neither "D" nor "M".
        return null;
    }


    /**
     * Repeats the same split as the paged find, so the two must stay in step.
     */
    @Override
    public List<MileageReportEntityExtend> findMileageList(MileageReportEntityExtend entity) {
        //车辆id逗号分割
        if (!StringUtil.isNullOrEmpty(entity.getCarId())) {
            String[] carIds = entity.getCarId().split(",");
            entity.setCarIds(carIds);
        }
        if (entity.getReportCycle() != null && !"".equals(entity.getReportCycle())) {
            if ("D".equals(entity.getReportCycle())) {
                // Returns every matching row with no paging.
                List<MileageReportEntityExtend> list = mileageDdReportDao.findMileageList(entity);

                return list;
            }
            if ("M".equals(entity.getReportCycle())) {
                List<MileageReportEntityExtend> list = mileageMmReportDao.findMileageList(entity);
                return list;
            }
        }
        // Callers tell an unknown cycle apart from no data only by null versus an empty list.
        return null;
    }


    /**
     * 折线图
     *
     * @param entity
     * @return
     */
    @Override
    public Map<String, Object> findMileageLine(MileageReportEntityExtend entity) {
        //查询里程
        List<MileageReportEntityExtend> list = findMileageList(entity);

        // Stays null for an unknown cycle, but then the list is null too, so the loop below never
        // runs.
        List<String> carList = null;
        if (entity.getReportCycle() != null && !"".equals(entity.getReportCycle())) {
            if ("D".equals(entity.getReportCycle())) {
                carList = mileageDdReportDao.findCarNum(entity);
            }
            if ("M".equals(entity.getReportCycle())) {
                carList = mileageMmReportDao.findCarNum(entity);
            }
        }
        //保存数据
        if (list != null && list.size() > 0) {
            // Holds "data", one series per car, and "timeArr", the shared x axis.
            Map<String, Object> map = new HashMap<>();
            //存入车辆编号  存放时间集合
            List<String> timeList = new ArrayList<>();
            List<Map<String, Object>> dataList = new ArrayList<>();
            // Each car scans every row, so the work grows as cars times rows.
            for (String carNum : carList) {
                Map<String, Object> map1 = new HashMap<>();
                map1.put("carNum", carNum);
                //存放里程集合
                List<String> mileageList = new ArrayList<>();
                List<String> list2 = Lists.newArrayList();
                List<String> list3 = Lists.newArrayList();
                for (MileageReportEntityExtend entity1 : list) {
                    // Time and mileage go into list2 and list3 at the same index, which is what
                    // lets indexOf on times find the matching mileage.
                    if (carNum.equals(entity1.getCarNum())) {
                        list2.add(entity1.getTime());
                        list3.add(String.valueOf(entity1.getMileage()));
                    }
                    //存放对应的时间数据
                    if (!timeList.contains(entity1.getTime())) {
                        timeList.add(entity1.getTime());
                    }
                }

                // Aligns each series to the time axis: with times [t1,t2,t3] and rows for this car
                // at t1=5 and t3=7, the series is ["5","0","7"].
                for (String time : timeList) {
                    //如果list2中包含time  则查询下从表字段下标
                    if (list2.contains(time)) {
                        // indexOf finds the first match, so if a car has two rows with the same
                        // time, the first mileage is used.
                        int index = list2.indexOf(time);
                        mileageList.add(list3.get(index));
                    } else {
                        // A time with no row for this car is filled with the string "0", so every
                        // series has the same length as timeArr.
                        mileageList.add("0");
                    }
                }
                map1.put("mileage", mileageList);
                dataList.add(map1);
            }
            map.put("data", dataList);
            map.put("timeArr", timeList);
            return map;
        }
        // No rows gives null rather than an empty chart.
        return null;
    }


}
