/*
 * Tree node for a vehicle. It reuses DepartmentTree's id, name, parent link and children, and adds
 * the car's own id, its video settings and its status.
 */
package com.valvovex.web.bizmgr.bean;

/**
 * 车辆树节点，查询结果中id为车辆所属部门id
 */
public class CarTree extends DepartmentTree {

    private String carId;// 车辆id
    private String superVideo;// 是否超级视频
    private String videoChannel;// 视频通道
    /**
     * Boxed, so it stays null rather than 0 when no status is set.
     */
    private Integer status;// 车辆状态

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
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

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
