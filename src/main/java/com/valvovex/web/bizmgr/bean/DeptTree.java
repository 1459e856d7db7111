/*
 * Department tree node that nests its sub-departments in children. deptPid gives the parent's id,
 * and checked and open hold the selection and expansion flags.
 */
package com.valvovex.web.bizmgr.bean;

import java.util.List;

/**
 * 部门树
 */
public class DeptTree {

    private String deptId;// 部门id
    private String deptName;// 部门名称
    private String deptPid;// 上级部门id
    /**
     * Null until it is assigned.
     */
    private List<DeptTree> children;// 子部门
    /**
     * Both checked and open are primitives, so they default to false.
     */
    private boolean checked;// 是否选中
    private boolean open;// 是否展开

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDeptPid() {
        return deptPid;
    }

    public void setDeptPid(String deptPid) {
        this.deptPid = deptPid;
    }

    public List<DeptTree> getChildren() {
        return children;
    }

    public void setChildren(List<DeptTree> children) {
        this.children = children;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
