/*
 * Manages departments for the current user's enterprise and keeps two Redis sets in step with the
 * database: etiot:dept:child:<id> holds a department's child ids, and etiot:dept:admin:<id> holds
 * account ids. An insert adds the new id to its parent's child set and writes the account set. A
 * delete runs only when no users, drivers, vehicles or devices remain, and it clears both sets
 * before removing the row. The tree and uniqueness check are scoped through commonManager's
 * current user, and reads return JSON with only the contact fields.
 */
package com.valvovex.web.bizmgr.service.impl;

import com.valvovex.core.ICommonManager;
import com.valvovex.core.extend.json.JsonFilterUtils;
import com.valvovex.core.extend.redis.RedisManager;
import com.valvovex.util.DateUtil;
import com.valvovex.util.StringUtil;
import com.valvovex.web.bizmgr.bean.DeptEntityExtend;
import com.valvovex.web.bizmgr.bean.DeptTree;
import com.valvovex.web.bizmgr.bean.DeptTreeUtil;
import com.valvovex.web.bizmgr.dao.IDeptDao;
import com.valvovex.web.bizmgr.entity.DeptEntity;
import com.valvovex.web.bizmgr.service.IDeptService;
import com.valvovex.web.common.util.DepartmentUtil;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DeptServiceImpl implements IDeptService {
    @Autowired
    private IDeptDao deptDao;
    @Autowired
    private ICommonManager commonManager;
    @Autowired
    private RedisManager redismanager;
    @Autowired
    private DepartmentUtil deptUtil;

    @Override
    public List<DeptTree> findDeptTree() {
        // Limits the query to the user's own department and its descendants within the enterprise,
        // then builds the nested tree from the flat rows.
        Set<String> set = deptUtil.getDeptChilren(commonManager.getUser().getDeptId());
        DeptEntityExtend dept = new DeptEntityExtend();
        dept.setEntId(commonManager.getUser().getEntId());
        dept.setDeptChildrenSet(set);
        List<DeptTree> list = deptDao.findDeptTree(dept);
        return DeptTreeUtil.menuList(list, null, commonManager.getUser().getDeptId());
    }

    @Override
    public String deleteByPrimaryKey(String deptId) {
        // The counts are read by position: 0 users, 1 drivers, 2 vehicles, 3 devices. The list
        // must hold at least four entries or the get calls throw.
        List<Integer> result = deptDao.booleanDel(deptId);
        StringBuffer str = new StringBuffer();
        str.append("删除失败，该部门下存在");
        if (result.get(0) > 0) {
            str.append("用户，");
        }
        if (result.get(1) > 0) {
            str.append("驾驶员，");
        }
        if (result.get(2) > 0) {
            str.append("车辆，");
        }
        if (result.get(3) > 0) {
            str.append("设备，");
        }
        str.append("。");
        // Drops the comma before the final full stop. For example, with users and vehicles
        // present, "…存在用户，车辆，。" becomes "…存在用户，车辆。".
        if (str.toString().endsWith("，。")) {
            str.deleteCharAt(str.lastIndexOf("，"));
        }
        // An empty string signals success; otherwise the built message is returned and nothing is
        // deleted.
        if ((result.get(0) + result.get(1) + result.get(2) + result.get(3)) == 0) {
            // The parent id is read before the row is deleted, because the lookup needs the row.
            // "-1" marks a top-level department, which has no parent set to update.
            String deptPid = deptDao.findDeptPidByDeptId(deptId);
            if (!"-1".equals(deptPid)) {
                redismanager.delSetMembers("etiot:dept:child:" + deptPid, new String[] { deptId });
            }
            redismanager.del(new String[] { "etiot:dept:child:" + deptId });
            redismanager.del(new String[] { "etiot:dept:admin:" + deptId });
            deptDao.deleteByPrimaryKey(deptId);
            return "";
        } else {
            return str.toString();
        }
    }

    @Override
    public int insertSelective(DeptEntity dept) {
        // The enterprise comes from the current user, and the id is a fresh UUID. Create and
        // modify time share one timestamp.
        dept.setEntId(commonManager.getUser().getEntId());
        String deptId = StringUtil.getUUID();
        dept.setDeptId(deptId);
        Date date = DateUtil.getDate();
        dept.setCreateTime(date);
        dept.setModifyTime(date);
        int i = deptDao.insertSelective(dept);
        Set<String> set = null;
        if (!"-1".equals(dept.getDeptPid())) {
            try {
                set = redismanager.getSetMembers("etiot:dept:child:" + dept.getDeptPid());
            } catch (Exception e) {
                set = new HashSet<>();
            }
            set.add(deptId);
            String[] result = set.toArray(new String[set.size()]);
            redismanager.putSet("etiot:dept:child:" + dept.getDeptPid(), result);
        }
        List<String> list = deptDao.findAllAccountId(commonManager.getUser().getEntId(), deptId);
        // The array has one slot per returned id, and blank ids leave a null in their slot.
        String[] accountArr = new String[list.size()];
        for (int j = 0; j < list.size(); j++) {
            if (StringUtils.isNotBlank(list.get(j))) {
                accountArr[j] = list.get(j);
            }
        }
        if (accountArr != null) {
            redismanager.putSet("etiot:dept:admin:" + deptId, accountArr);
        }
        return i;
    }

    @Override
    public String selectByPrimaryKey(String deptId) {
        DeptEntity dept = deptDao.selectByPrimaryKey(deptId);
        return JsonFilterUtils.toJSONInclude(dept, DeptEntity.class, "contacts", "deptId", "deptName", "description",
                       "email", "phone");
    }

    @Override
    public String selectByDeptPid(String deptPid) {
        List<DeptEntity> list = deptDao.selectByDeptPid(deptPid);
        return JsonFilterUtils.toJSONInclude(list, DeptEntity.class, "contacts", "deptId", "deptName", "description",
                       "email", "phone");
    }


    @Override
    public int deptisUnique(DeptEntity dept) {
        // Uniqueness is checked only within the current user's enterprise; the DAO's count is
        // returned as is.
        dept.setEntId(commonManager.getUser().getEntId());
        return deptDao.deptisUnique(dept);
    }

    @Override
    public int updateByPrimaryKeySelective(DeptEntity dept) {
        // Stamps the modify time and current account before the update; the caller supplies the
        // department id.
        dept.setModifyTime(DateUtil.getDate());
        dept.setModifyUser(commonManager.getCurrentAccount());
        return deptDao.updateByPrimaryKeySelective(dept);
    }

}
