/*
 * Holds one terminal device row as a mutable bean, tied to an enterprise through entId and to a
 * department through deptId, with plain getters and setters that accept null and perform no
 * checks. Its equId is the value that CarStatusUtil reads from the car-to-device hash in redis and
 * then uses to look up the device's online state.
 */
package com.valvovex.web.bizmgr.entity;

import java.util.Date;

/**
 * 设备表
 */
public class EquipmentEntity {

    private String equId;// 设备id
    private String entId;// 企业id
    private String deptId;// 部门id
    /**
     * IMEI, SIM number and serial number are all Strings, so leading zeros and long digit runs are
     * kept exactly as written.
     */
    private String equImei;// IMEI号
    private String phone;// SIM卡号
    private String sn;// 序列号
    private String modelId;// 型号id
    /**
     * A String, not a boolean: callers test for the text "Y" or "N", and null is a third state
     * meaning unset.
     */
    private String superVideo;// 是否支持超级视频 Y/N
    /**
     * Both the model id and the video channel are plain text with no format enforced by this
     * class.
     */
    private String videoChannel;// 视频通道
    private String createUser;// 创建人
    private Date createTime;// 创建时间
    private String modifyUser;// 修改人
    private Date modifyTime;// 修改时间

    public String getEquId() {
        return equId;
    }

    public void setEquId(String equId) {
        this.equId = equId;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getEquImei() {
        return equImei;
    }

    public void setEquImei(String equImei) {
        this.equImei = equImei;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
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

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getModifyUser() {
        return modifyUser;
    }

    public void setModifyUser(String modifyUser) {
        this.modifyUser = modifyUser;
    }

    public Date getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(Date modifyTime) {
        this.modifyTime = modifyTime;
    }
}
