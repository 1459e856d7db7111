/*
 * Holds one alarm rule row as a mutable bean: the rule's type, whether and on which channels to
 * take a photo or record video, how long to record, and the text sent with the alarm.
 * Type-specific settings are not fields here; RuleParamEntity rows carrying the same ruleId hold
 * them as code and value pairs. Accessors are plain, so any field may be null.
 */
package com.valvovex.web.bizmgr.entity;

import java.util.Date;

/**
 * 报警规则表
 */
public class RuleEntity {

    private String ruleId;// 规则id
    private String entId;// 企业id
    private String ruleName;// 规则名称
    /**
     * The type codes are Strings, while the photo and camera flags below are Integers, so the two
     * kinds must be compared differently: "4" as text, 1 as a number.
     */
    private String ruleType;// 规则类型 1怠速 2疲劳驾驶 3电子围栏 4超速
    /**
     * With Integer flags, null is distinct from 0, and code that unboxes an unset flag into an int
     * throws a NullPointerException.
     */
    private Integer photoFlag;// 是否拍照 1是 0否
    private String photoChannel;// 拍照通道
    private Integer cameraFlag;// 是否录像 1是 0否
    private String cameraChannel;// 录像通道
    /**
     * Integer, so an unset duration stays null rather than 0 and must be checked before it is used
     * in arithmetic.
     */
    private Integer cameraDuration;// 录像时长
    private String alarmText;// 报警文本
    private String createUser;// 创建人
    private Date createTime;// 创建时间
    private String modifyUser;// 修改人
    private Date modifyTime;// 修改时间

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getRuleType() {
        return ruleType;
    }

    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }

    public Integer getPhotoFlag() {
        return photoFlag;
    }

    public void setPhotoFlag(Integer photoFlag) {
        this.photoFlag = photoFlag;
    }

    public String getPhotoChannel() {
        return photoChannel;
    }

    public void setPhotoChannel(String photoChannel) {
        this.photoChannel = photoChannel;
    }

    public Integer getCameraFlag() {
        return cameraFlag;
    }

    public void setCameraFlag(Integer cameraFlag) {
        this.cameraFlag = cameraFlag;
    }

    public String getCameraChannel() {
        return cameraChannel;
    }

    public void setCameraChannel(String cameraChannel) {
        this.cameraChannel = cameraChannel;
    }

    public Integer getCameraDuration() {
        return cameraDuration;
    }

    public void setCameraDuration(Integer cameraDuration) {
        this.cameraDuration = cameraDuration;
    }

    public String getAlarmText() {
        return alarmText;
    }

    public void setAlarmText(String alarmText) {
        this.alarmText = alarmText;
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
