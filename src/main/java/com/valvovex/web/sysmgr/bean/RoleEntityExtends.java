/*
 * Extends a role with the ids of the menus assigned to it, held as a list of strings.
 */
package com.valvovex.web.sysmgr.bean;

import com.valvovex.web.sysmgr.entity.RoleEntity;

import java.util.List;

/**
 * 角色扩展：菜单id
 */
public class RoleEntityExtends extends RoleEntity {

    private List<String> menuIds;// 菜单id

    public List<String> getMenuIds() {
        return menuIds;
    }

    public void setMenuIds(List<String> menuIds) {
        this.menuIds = menuIds;
    }
}
