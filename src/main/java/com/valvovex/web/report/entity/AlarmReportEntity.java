/*
 * A plain data holder for one row of the alarm-count report: the car, its department and the day,
 * plus one count per alarm kind. It has no logic, no defaults and no checks; every setter stores
 * what it is given and every getter returns it as is. Each count is a boxed Integer, so a count
 * that was never set reads back as null rather than 0.
 */
package com.valvovex.web.report.entity;

/**
 * 报警次数报表对象
 */
public class AlarmReportEntity {

    /**
     * 车辆id
     */
    private String carId;

    /**
     * 部门id
     */
    private String deptId;

    /**
     * 日
     */
    private String dayId;

    /**
     * 疲劳驾驶
     */
    private Integer fatigueDriving;

    /**
     * 超速驾驶
     */
    private Integer speed;

    /**
     * 设备打火断电
     */
    private Integer powerLoss;

    /**
     * 离线位移
     */
    private Integer offline;

    /**
     * 怠速超时
     */
    private Integer idling;

    /**
     * 碰撞预警
     */
    private Integer collisionWarning;

    /**
     * 侧翻预警
     */
    private Integer rolloverWarning;
    /**
     * 进场
     */
    private Integer comeIn;

    /**
     * 出厂
     */
    private Integer getOut;

    /**
     * 超时停车
     */
    private Integer timeoutParking;

    /**
     * 紧急报警
     */
    private Integer urgent;


    /**
     * The ids are kept as strings, so nothing here parses them or checks their format.
     */
    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    /**
     * The day is a plain string; no date format is enforced here, so it holds whatever the caller
     * or mapper puts in.
     */
    public String getDayId() {
        return dayId;
    }

    public void setDayId(String dayId) {
        this.dayId = dayId;
    }

    /**
     * Returns null, not 0, when no value was set; unboxing that null into an int throws a
     * NullPointerException, and the same holds for every count getter below.
     */
    public Integer getFatigueDriving() {
        return fatigueDriving;
    }

    public void setFatigueDriving(Integer fatigueDriving) {
        this.fatigueDriving = fatigueDriving;
    }

    public Integer getSpeed() {
        return speed;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    public Integer getPowerLoss() {
        return powerLoss;
    }

    public void setPowerLoss(Integer powerLoss) {
        this.powerLoss = powerLoss;
    }

    public Integer getOffline() {
        return offline;
    }

    public void setOffline(Integer offline) {
        this.offline = offline;
    }

    public Integer getIdling() {
        return idling;
    }

    public void setIdling(Integer idling) {
        this.idling = idling;
    }

    public Integer getCollisionWarning() {
        return collisionWarning;
    }

    public void setCollisionWarning(Integer collisionWarning) {
        this.collisionWarning = collisionWarning;
    }

    public Integer getRolloverWarning() {
        return rolloverWarning;
    }

    public void setRolloverWarning(Integer rolloverWarning) {
        this.rolloverWarning = rolloverWarning;
    }

    public Integer getComeIn() {
        return comeIn;
    }

    public void setComeIn(Integer comeIn) {
        this.comeIn = comeIn;
    }

    /**
     * By JavaBeans naming this getter exposes a property called "getOut", which is the name a bean
     * or JSON mapper will use for it.
     */
    public Integer getGetOut() {
        return getOut;
    }

    public void setGetOut(Integer getOut) {
        this.getOut = getOut;
    }

    public Integer getTimeoutParking() {
        return timeoutParking;
    }

    public void setTimeoutParking(Integer timeoutParking) {
        this.timeoutParking = timeoutParking;
    }

    public Integer getUrgent() {
        return urgent;
    }

    public void setUrgent(Integer urgent) {
        this.urgent = urgent;
    }
}
