/*
 * Extends RailEntity with two string fields for the assignment: the record id and the area id.
 */
package com.valvovex.web.bizmgr.bean;

import com.valvovex.web.bizmgr.entity.RailEntity;

/**
 * 围栏分配到设备后的下发参数
 */
public class RailEntityExtend extends RailEntity {

    private String id;// 分配记录id，作为指令流水号
    private String areaId;// 区域id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
}
