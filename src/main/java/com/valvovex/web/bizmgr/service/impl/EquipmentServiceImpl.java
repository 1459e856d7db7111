/*
 * Manages equipment for the current user's enterprise. Delete and update first count the device's
 * mappings with findEquipmentMap and go ahead only when that count is zero or less. Otherwise they
 * return 0, so a 0 stands both for a blocked change and for no matching row. The paged search is
 * limited to the user's department subtree and returns filtered JSON. The unpaged search feeds
 * export, with the video support and binding flags turned into Chinese labels.
 */
package com.valvovex.web.bizmgr.service.impl;

import com.valvovex.core.ICommonManager;
import com.valvovex.core.datasource.pagination.bean.PageList;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.core.extend.json.JsonFilterUtils;
import com.valvovex.util.DateUtil;
import com.valvovex.util.StringUtil;
import com.valvovex.web.bizmgr.bean.EquipmentEntityExtend;
import com.valvovex.web.bizmgr.dao.IEquipmentDao;
import com.valvovex.web.bizmgr.entity.EquipmentEntity;
import com.valvovex.web.bizmgr.service.IEquipmentService;
import com.valvovex.web.common.util.DepartmentUtil;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EquipmentServiceImpl implements IEquipmentService {
    @Autowired
    private IEquipmentDao equipmentDao;

    @Autowired
    private ICommonManager userManager;

    @Autowired
    private DepartmentUtil deptartmentUtil;

    @Override
    public int delete(String equId) {
        // For example, a count of 1 keeps result at 0, and no delete runs.
        int mapResult = equipmentDao.findEquipmentMap(equId);
        int result = 0;
        if (mapResult <= 0) {
            result = equipmentDao.deleteByPrimaryKey(equId);
        }
        return result;
    }

    @Override
    public int insert(EquipmentEntity equ) {
        // The id is a fresh UUID, and the creator, time and enterprise come from the current user.
        equ.setEquId(StringUtil.getUUID());
        equ.setCreateUser(userManager.getCurrentAccount());
        equ.setCreateTime(DateUtil.getDate());
        equ.setEntId(userManager.getUser().getEntId());
        return equipmentDao.insertSelective(equ);
    }

    @Override
    public String findById(String equId) {
        EquipmentEntity result = equipmentDao.selectByPrimaryKey(equId);
        // Only these seven fields appear in the JSON.
        String resultStr = JsonFilterUtils.toJSONInclude(result, EquipmentEntity.class, "superVideo", "modelId",
                "phone", "videoChannel", "deptId", "sn", "equImei");
        return resultStr;
    }

    @Override
    public int update(EquipmentEntity equ) {
        int mapResult = equipmentDao.findEquipmentMap(equ.getEquId());
        int result = 0;
        if (mapResult <= 0) {
            // Audit stamps are set only when the update goes ahead, so a blocked update leaves the
            // entity untouched.
            equ.setModifyTime(DateUtil.getDate());
            equ.setModifyUser(userManager.getCurrentAccount());
            result = equipmentDao.updateByPrimaryKeySelective(equ);
        }
        return result;
    }

    @Override
    public int imeiOrPhoneIsExist(EquipmentEntity equ) {
        // Passes the entity straight through; unlike insert, no enterprise is set here.
        return equipmentDao.imeiOrPhoneIsExist(equ);
    }

    @Override
    public String find(EquipmentEntityExtend equ, PageQuery pageQuery) {
        equ.setDeptChildrenSet(deptartmentUtil.getDeptChilren(userManager.getUser().getDeptId()));
        // Overrides any caller sort: newest created first.
        pageQuery.setColumnIndex("equ.create_time");
        pageQuery.setSortTypes("desc");
        PageList<EquipmentEntityExtend> pageList = equipmentDao.find(equ, pageQuery);
        return JsonFilterUtils.toJSONInclude(pageList, EquipmentEntityExtend.class, "deptName", "equId", "equImei",
                "isbind", "modelName", "phone", "protocolType", "superVideo", "videoChannel");
    }

    @Override
    public String findNotBindEqu(String deptID) {
        // Lists devices for the given department within the current enterprise, serialized with
        // only id and phone.
        List<EquipmentEntity> result = equipmentDao.findNotBindEqu(deptID, userManager.getUser().getEntId());
        return JsonFilterUtils.toJSONInclude(result, EquipmentEntity.class, "equId", "phone");
    }

    @Override
    public List<EquipmentEntityExtend> find(EquipmentEntityExtend equ) {
        equ.setDeptChildrenSet(deptartmentUtil.getDeptChilren(userManager.getUser().getDeptId()));
        List<EquipmentEntityExtend> list = equipmentDao.find(equ);
        // A null result is returned as null. Rows are relabelled in place.
        if (list != null) {
            for (EquipmentEntityExtend e : list) {
                // "Y" and "N" become 支持 and 不支持; any other value is left as is.
                if ("Y".equals(e.getSuperVideo())) { 
                    e.setSuperVideo("支持");
                }
                if ("N".equals(e.getSuperVideo())) {
                    e.setSuperVideo("不支持");
                }
                // A null bind flag counts as unbound, as in the driver export.
                if (e.getIsbind() != null) {
                    if (e.getIsbind()) {
                        e.setBind("已绑定");
                    } else {
                        e.setBind("未绑定");
                    }
                } else {
                    e.setBind("未绑定");
                }

            }
        }
        return list;
    }

    @Override
    public List<Map<String, String>> findModelList() {
        // Returns the DAO's rows unchanged, each as a map of string columns.
        return equipmentDao.findModelList();
    }

}
