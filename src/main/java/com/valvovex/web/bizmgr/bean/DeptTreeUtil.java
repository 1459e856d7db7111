/*
 * Builds a department tree from one root id and marks the departments named in a comma-separated
 * id string as both checked and open. menuList picks the root and menuChild recurses by parent id.
 * Each level splits the id string again and tests membership with a list lookup. Departments not
 * named start unchecked and closed.
 */
package com.valvovex.web.bizmgr.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeptTreeUtil {

    /**
     * 描述：部门树构造
     *
     * @param dept 部门信息
     * @param isOpen 需要展开的部门Id，以逗号分隔
     * @param deptId 根部门Id
     */
    public static List<DeptTree> menuList(List<DeptTree> dept, String isOpen, String deptId) {
        boolean flag = false;
        String[] openIds = null; // 将分割后的部门Id保存到该数组
        List<DeptTree> list = new ArrayList<DeptTree>();
        // A null or empty isOpen leaves openIds null, so every node stays unchecked and closed.
        if (isOpen != null && !"".equals(isOpen)) { // 当isOpen是一个不为空的字符串时，将其分割并保存到数组中
            // split does no trimming: for "A, B" the second id is " B" and will not match a
            // department "B".
            openIds = isOpen.split(",");
        }
        for (DeptTree deptObj : dept) {
            DeptTree mTree = new DeptTree();  // 定义部门树对象
            if (deptId.equals(deptObj.getDeptId())) {  // 如果部门Id等于此次传入的部门Id
                /**-----------------------这里给树设置属性------------------**/
                mTree.setDeptId(deptObj.getDeptId());
                mTree.setDeptName(deptObj.getDeptName());// 部门名称
                mTree.setDeptPid(deptObj.getDeptPid());
                //递归调用此方法，这时传入的是该节点的Id
                mTree.setChildren(menuChild(dept, deptObj.getDeptId(), isOpen));
                // Example: isOpen "A,B" gives openIds [A, B], so a root A becomes checked and open
                // and a root C would not.
                if (openIds != null && Arrays.asList(openIds).contains(deptObj.getDeptId())) {
                    flag = true;
                }

                mTree.setChecked(flag);
                //将flag的值赋给mTree的checked、open属性，这两个属性用来决定节点的状态（是否被选中、和是否展开）
                mTree.setOpen(flag);
                // flag is reset after each node so one match does not carry over to the next
                // department in the loop.
                flag = false;
                list.add(mTree);
            }
        }
        return list;
    }

    /**
     * 描述:Construct the next tree
     *
     * @param dept 部门信息
     * @param deptId 父节点ID
     * @param isOpen 需要展开的部门Id，以逗号分隔
     */
    public static List<DeptTree> menuChild(List<DeptTree> dept, String deptId, String isOpen) {
        boolean flag = false; // 用于控制未选择的节点处于非展开状态（flag只在判断的范围内使用）
        String[] openIds = null; //用于保存需要展开的节点Id号
        List<DeptTree> lists = new ArrayList<DeptTree>();
        if (isOpen != null && !"".equals(isOpen)) { // 当isOpen是一个不为空的字符串时，将其分割并保存到数组中
            openIds = isOpen.split(",");
        }
        for (DeptTree deptObj : dept) {
            DeptTree mTree = new DeptTree(); //定义树对象

            // Each department whose parent id equals deptId becomes a child here, with its own
            // subtree built by the recursive call.
            if (deptId.equals(deptObj.getDeptPid())) { //判断传进来的deptId和父节点ID匹配
                mTree.setDeptId(deptObj.getDeptId()); //将当前节点的Id赋值给树对象的id属性
                mTree.setDeptName(deptObj.getDeptName());
                mTree.setDeptPid(deptObj.getDeptPid()); //将当前节点的父节点Id(pId)赋值给树对象的pId属性
                //递归获取当前子节点的子节点，传入的是子节点的Id,用于进一步获取子节点的子节点
                mTree.setChildren(menuChild(dept, deptObj.getDeptId(), isOpen));
                if (openIds != null && Arrays.asList(openIds).contains(deptObj.getDeptId())) {
                    flag = true;
                }
                mTree.setChecked(flag);  //将flag的值赋值给treeObj的checked属性
                mTree.setOpen(flag); //将flag的值赋值给treeObj的open属性
                flag = false;
                lists.add(mTree); //将树对象存入（递归）
            }
        }
        return lists;
    }
}
