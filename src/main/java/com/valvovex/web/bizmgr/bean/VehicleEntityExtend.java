/*
 * Vehicle data from VehicleEntity widened with related values: the department name, the bound
 * equipment's id and IMEI, the video settings, the bound driver's id and name, and a status.
 * deptChildrenSet holds department ids as a Set, so repeated ids collapse into one. Every added
 * field is a reference type that stays null until set.
 */
package com.valvovex.web.bizmgr.bean;

import com.valvovex.web.bizmgr.entity.VehicleEntity;

import java.util.Set;

/**
 * 车辆扩展：部门、绑定的设备与驾驶员、状态
 */
public class VehicleEntityExtend extends VehicleEntity {

    /**
     * A Set rather than a List, so adding the same department id twice keeps it once.
     */
    private Set<String> deptChildrenSet;// 子部门集合
    private String deptName;// 部门名称
    private String equId;// 设备id
    private String equImei;// 设备IMEI
    /**
     * Same pair of video fields, superVideo and videoChannel, as CarTree carries.
     */
    private String superVideo;// 是否超级视频
    private String videoChannel;// 视频通道
    private String driverId;// 驾驶员id
    private String driverName;// 驾驶员姓名
    /**
     * Boxed Integer, so it stays null rather than 0 when no status is set.
     */
    private Integer status;// 车辆状态

    public Set<String> getDeptChildrenSet() {
        return deptChildrenSet;
    }

    public void setDeptChildrenSet(Set<String> deptChildrenSet) {
        this.deptChildrenSet = deptChildrenSet;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getEquId() {
        return equId;
    }

    public void setEquId(String equId) {
        this.equId = equId;
    }

    public String getEquImei() {
        return equImei;
    }

    public void setEquImei(String equImei) {
        this.equImei = equImei;
    }

    public String getSuperVideo() {
        return superVideo;
    }

    public void setSuperVideo(String superVideo) {
        this.superVideo = superVideo;
    }

    public String getVideoChannel() {
        return videoChannel;
    }

    public void setVideoChannel(String videoChannel) {
        this.videoChannel = videoChannel;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
