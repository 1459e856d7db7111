/*
 * A node of a menu tree. Each node keeps its own id, its parent's id, a name and an English name,
 * and a list of child nodes of the same type, so a whole menu can nest under its top-level nodes.
 */
package com.valvovex.web.sysmgr.bean;

import java.util.List;

/**
 * 菜单树
 */
public class MenuTree {

    private String menuId;// 菜单id
    private String menuPid;// 上级菜单id
    private String menuName;// 菜单名称
    private String menuNameUs;// 英文名称
    /**
     * May be null or empty for a node with no children; code walking the tree should check for
     * both.
     */
    private List<MenuTree> children;// 子菜单

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuPid() {
        return menuPid;
    }

    public void setMenuPid(String menuPid) {
        this.menuPid = menuPid;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuNameUs() {
        return menuNameUs;
    }

    public void setMenuNameUs(String menuNameUs) {
        this.menuNameUs = menuNameUs;
    }

    public List<MenuTree> getChildren() {
        return children;
    }

    public void setChildren(List<MenuTree> children) {
        this.children = children;
    }
}
