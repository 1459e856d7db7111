/*
 * Node of a mixed department and vehicle tree. pId links each node to its parent's id, and
 * children is a List<Object> so nested nodes of either kind fit in it.
 */
package com.valvovex.web.bizmgr.bean;

import java.util.List;

/**
 * 部门车辆树节点
 */
public class DepartmentTree {

    private String id;// 节点id
    private String name;// 节点名称
    private String pId;// 上级节点id
    /**
     * Primitive, so it is false unless set.
     */
    private boolean open;// 是否展开
    private Integer type;// 节点类型 0部门 1车辆
    private List<Object> children;// 子节点

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The getter is getpId, so bean introspection names this property pId.
     */
    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public List<Object> getChildren() {
        return children;
    }

    public void setChildren(List<Object> children) {
        this.children = children;
    }
}
