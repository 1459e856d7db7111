/*
 * Builds a nested list of department and car nodes for a tree view, rooted at the user's
 * department. menuList picks each department whose id equals the user's department id. menuChild
 * recurses down by matching parent ids, and addCarChildren appends car nodes after the
 * sub-departments of each department. Each level rescans the whole department list. Department
 * nodes start open for the root and its direct children; car nodes start open only under the root.
 */
package com.valvovex.web.bizmgr.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 车辆树的构造工具类
 */
public class CarTreeUtil {

    /**
     * Returns an empty list when no department has the user's id; a null userDeptId throws
     * NullPointerException on the first department checked.
     */
    public static List<Object> menuList(List<DeptTree> deptList, List<CarTree> carList, String userDeptId) {
        List<Object> list = new ArrayList<Object>();
        for (DeptTree deptObj : deptList) {
            CarTree mTree = new CarTree();
            if (userDeptId.equals(deptObj.getDeptId())) {//找到当前用户的部门
                mTree.setId(deptObj.getDeptId());//机构id
                mTree.setName(deptObj.getDeptName());//部门名称
                mTree.setOpen(true);//机构默认是展开
                mTree.setpId(deptObj.getDeptPid());//上级节点id
                mTree.setType(0);//做为树 部门
                // Sub-departments must be set before cars are added, because setChildren replaces
                // the list and calling it afterwards would drop the car nodes.
                mTree.setChildren(menuChild(deptList, deptObj.getDeptId(), carList, userDeptId));  //设置子部门
                addCarChildren(mTree, deptObj, carList, "root");  ///部门下添加对应的车
                list.add(mTree);
            }
        }

        return list;
    }

    private static List<Object> menuChild(List<DeptTree> deptList, String id, List<CarTree> carList, String userDeptId) {
        List<Object> childrenList = new ArrayList<Object>();
        for (DeptTree deptObj : deptList) {
            CarTree mTree = new CarTree();
            if (id.equals(deptObj.getDeptPid())) {
                mTree.setId(deptObj.getDeptId());//机构id
                mTree.setName(deptObj.getDeptName());//部门名称
                mTree.setpId(deptObj.getDeptPid());//父节点id
                mTree.setChildren(menuChild(deptList, deptObj.getDeptId(), carList, userDeptId));
                addCarChildren(mTree, deptObj, carList, "children");  //部门下添加对应的车
                // Opens a node only when its parent is the user's department: for user department
                // D1, a child D2 with parent D1 starts open, but D2's child D3 starts closed.
                if (userDeptId.equals(mTree.getpId())) {
                    mTree.setOpen(true); //如果是用户的部门则默认展开
                } else {
                    mTree.setOpen(false); //如果是其他部门则默认关闭
                }
                childrenList.add(mTree);
            }
        }
        return childrenList;
    }

    /**
     * 描述:部门下添加对应车辆信息
     */
    private static void addCarChildren(DepartmentTree mTree, DeptTree deptObj, List<CarTree> carList, String flag) {
        for (CarTree car : carList) {
            CarTree carTree = new CarTree();
            // A car belongs to this department when its id field holds the department's id; the
            // node's own id then comes from getCarId.
            if (deptObj.getDeptId().equals(car.getId())) {
                carTree.setId(car.getCarId()); //车ID
                carTree.setpId(car.getpId());//车的父节点id
                carTree.setCarId(car.getCarId()); //车ID
                carTree.setName(car.getName());//车名称:车牌号
                carTree.setSuperVideo(car.getSuperVideo());//是否超级视频
                carTree.setType(1); //做为树 车

                if ("root".equals(flag)) {//如果是一级部门则默认展开
                    carTree.setOpen(true);
                } else {
                    carTree.setOpen(false);
                }
                carTree.setStatus(car.getStatus());//车在线状况信息

                // The list is created only if none exists, so cars always land after any
                // sub-department nodes.
                if (mTree.getChildren() == null) {  //如果部门对应的子部门节点是空，需要新建一个存储车的集合
                    //建立车集合之后，只需将车信息设置到子集合中即可
                    mTree.setChildren(new ArrayList<Object>());
                    mTree.getChildren().add(carTree);
                } else {
                    //对应的子部门不是空，只需要存入到子节点
                    mTree.getChildren().add(carTree);
                }

            }
        }
    }
}
