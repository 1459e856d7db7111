/*
 * Manages drivers: inserts get a UUID and creator stamps, updates get modifier stamps, and a
 * delete is refused while the driver is bound. Searches are limited to the current user's
 * department and its descendants. Licence type codes are swapped for names from the Redis
 * dictionary dict:licence_type. Results come back as filtered JSON for the paged list and detail
 * view, or as entities for export, where sex and binding also become Chinese labels.
 */
package com.valvovex.web.bizmgr.service.impl;

import com.valvovex.core.ICommonManager;
import com.valvovex.core.datasource.pagination.bean.PageList;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.core.extend.json.JsonFilterUtils;
import com.valvovex.core.extend.redis.RedisManager;
import com.valvovex.util.DateUtil;
import com.valvovex.util.StringUtil;
import com.valvovex.web.bizmgr.bean.DriverEntityExtend;
import com.valvovex.web.bizmgr.dao.IDriverDao;
import com.valvovex.web.bizmgr.entity.DriverEntity;
import com.valvovex.web.bizmgr.service.IDriverService;
import com.valvovex.web.common.util.DepartmentUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DriverDerviceImpl implements IDriverService {
    @Autowired
    private IDriverDao driverDao;
    @Autowired
    private ICommonManager commonManager;
    @Autowired
    private DepartmentUtil departmentUtil;
    @Autowired
    private RedisManager redisManager;

    @Override
    public int insert(DriverEntity driver) {
        driver.setDriverId(StringUtil.getUUID());
        driver.setCreateUser(commonManager.getCurrentAccount());
        driver.setCreateTime(DateUtil.getDate());
        return driverDao.insertSelective(driver);
    }

    @Override
    public int update(DriverEntity driver) {
        driver.setModifyTime(DateUtil.getDate());
        driver.setModifyUser(commonManager.getCurrentAccount());
        return driverDao.updateByPrimaryKeySelective(driver);

    }

    @Override
    public int delete(String driverId) {
        // Returns 0 when the driver is bound, without deleting, so a 0 does not say whether the
        // driver exists.
        int num = driverDao.findIsbind(driverId);
        if (num == 0) {
            return driverDao.deleteByPrimaryKey(driverId);
        } else {
            return 0;
        }

    }

    @Override
    public String find(DriverEntityExtend driver, PageQuery query) {
        driver.setDeptChildrenSet(departmentUtil.getDeptChilren(commonManager.getUser().getDeptId()));
        // Overrides any sort the caller set: department name, descending.
        query.setColumnIndex("dep.dept_name");
        query.setSortTypes("desc");
        PageList<DriverEntityExtend> pageList = driverDao.find(driver, query);
        for (DriverEntityExtend d : pageList) {
            // Reads the dictionary once per row. A code missing from it becomes null.
            d.setLicenceType(redisManager.getMapByKey("dict:licence_type").get(d.getLicenceType()));
        }
        // Leaves out the licence, photo and audit fields from each row.
        String str = JsonFilterUtils.toJSONExclude(pageList, DriverEntityExtend.class, "licence", "photo",
                "createUser", "createTime", "modifyUser", "modifyTime");
        return str;
    }

    @Override
    public String findDriverInfo(String id) {
        // A null or empty id returns null without a query.
        if (id == null || "".equals(id)) {
            return null;
        }
        DriverEntityExtend driver = driverDao.findDriverInfo(id);
        driver.setLicenceType(redisManager.getMapByKey("dict:licence_type").get(driver.getLicenceType()));
        // Also leaves out the id and bind flag that the list view keeps.
        return JsonFilterUtils.toJSONExclude(driver, DriverEntityExtend.class, "driverId", "licence", "createUser", "createTime",
                "modifyUser", "modifyTime", "isbind");
    }

    @Override
    public int uniqueCardNo(DriverEntityExtend driver) {
        // Card numbers are checked within the current enterprise, while uniquePhone passes the
        // entity on without setting one.
        driver.setEntId(commonManager.getUser().getEntId());
        return driverDao.uniqueCardNo(driver);
    }

    @Override
    public int uniquePhone(DriverEntity driver) {
        return driverDao.uniquePhone(driver);
    }

    @Override
    public List<DriverEntityExtend> findExport(DriverEntityExtend driver) {
        driver.setDeptChildrenSet(departmentUtil.getDeptChilren(commonManager.getUser().getDeptId()));
        List<DriverEntityExtend> list = driverDao.find(driver);
        for (DriverEntityExtend d : list) {
            // "1" maps to 男 and any other non-empty value to 女; null or empty is left unchanged.
            if (d.getSex() != null && !"".equals(d.getSex())) {
                if ("1".equals(d.getSex())) {
                    d.setSex("男");
                } else {
                    d.setSex("女");
                }
            }
            Map<String, String> map = redisManager.getMapByKey("dict:licence_type");
            // If the dictionary is absent, the raw codes stay in place.
            if (map != null) {
                d.setLicenceType(map.get(d.getLicenceType()));
            }
            // A null bind flag is shown as unbound.
            if (d.getIsbind() != null) {
                if (d.getIsbind()) {
                    d.setBind("已绑定");
                } else {
                    d.setBind("未绑定");
                }
            } else {
                d.setBind("未绑定");
            }
        }
        return list;
    }

}
