/*
 * Carries one alarm row with its car, department, driver and latest telemetry for display, and
 * doubles as the query condition for alarm searches and track playback. It has plain getters and
 * setters with no checks, so any field may be null except isDenoising, which defaults to false.
 */
package com.valvovex.web.lbs.bean;

import java.util.Date;
import java.util.Set;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 报警信息及查询条件(轨迹回放也用作查询条件)
 */
public class AlarmStartEntityExtend {

    private String alarmId;// 报警id
    private String entId;// 企业id
    /**
     * carId is the same key CarStatusUtil uses for its redis lookups, and carNum is the plate text
     * shown with it.
     */
    private String carId;// 车辆id
    private String carNum;// 车牌号
    private String deptName;// 部门名称
    private String driverName;// 驾驶员
    private String alarmType;// 报警类型
    /**
     * Request parameters in year-month-day hour:minute:second form bind to startTime and endTime
     * as Date; other formats fail binding.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date startTime;// 开始时间
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date endTime;// 结束时间
    /**
     * Start and end addresses are text, while the start position is kept as separate latitude and
     * longitude Strings, not numbers.
     */
    private String address;// 开始位置
    private String endAddress;// 结束位置
    private String startLat;// 开始纬度
    private String startLng;// 开始经度
    private String description;// 报警描述
    /**
     * The status code and its name are separate fields, so the name is filled in by whoever builds
     * the row, not derived here.
     */
    private String isread;// 处理状态 0未处理 1已处理
    private String isreadName;// 处理状态名称
    /**
     * All telemetry fields from here on, including speed, mileage and gpsTime, are Strings, so
     * numeric comparison or sorting needs parsing; gpsTime is text, unlike the Date-typed start
     * and end times.
     */
    private String acc;// ACC状态
    private String direation;// 方向
    private String gpsTime;// 定位时间
    private String lbsFlag;// 定位方式
    private String mileage;// 里程
    /**
     * Text here, whereas CarStatusUtil reports online state as a boolean.
     */
    private String online;// 在线状态
    private String simSignal;// 信号强度
    private String speed;// 速度
    private String idlingDuration;// 怠速时长
    private String linkTime;// 连接时间
    private String satelliteNum;// 卫星数
    /**
     * Matches the Set returned by DepartmentUtil.getDeptChilren, which holds a department and all
     * departments below it, including itself.
     */
    private Set<String> deptChildrenSet;// 子部门集合
    /**
     * A primitive, so it is false unless a caller sets it.
     */
    private boolean isDenoising;// 轨迹是否去噪

    public String getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    /**
     * Returns the stored Date, not a copy, so mutating it changes this condition.
     */
    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEndAddress() {
        return endAddress;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public String getStartLat() {
        return startLat;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public String getStartLng() {
        return startLng;
    }

    public void setStartLng(String startLng) {
        this.startLng = startLng;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public String getIsreadName() {
        return isreadName;
    }

    public void setIsreadName(String isreadName) {
        this.isreadName = isreadName;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getDireation() {
        return direation;
    }

    public void setDireation(String direation) {
        this.direation = direation;
    }

    public String getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(String gpsTime) {
        this.gpsTime = gpsTime;
    }

    public String getLbsFlag() {
        return lbsFlag;
    }

    public void setLbsFlag(String lbsFlag) {
        this.lbsFlag = lbsFlag;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public String getSimSignal() {
        return simSignal;
    }

    public void setSimSignal(String simSignal) {
        this.simSignal = simSignal;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getIdlingDuration() {
        return idlingDuration;
    }

    public void setIdlingDuration(String idlingDuration) {
        this.idlingDuration = idlingDuration;
    }

    public String getLinkTime() {
        return linkTime;
    }

    public void setLinkTime(String linkTime) {
        this.linkTime = linkTime;
    }

    public String getSatelliteNum() {
        return satelliteNum;
    }

    public void setSatelliteNum(String satelliteNum) {
        this.satelliteNum = satelliteNum;
    }

    /**
     * Returns the stored Set itself, so callers that modify it change this object's condition.
     */
    public Set<String> getDeptChildrenSet() {
        return deptChildrenSet;
    }

    public void setDeptChildrenSet(Set<String> deptChildrenSet) {
        this.deptChildrenSet = deptChildrenSet;
    }

    /**
     * Named get rather than is, so JavaBeans tooling sees a property called isDenoising, and a
     * request parameter isDenoising=true binds to it.
     */
    public boolean getIsDenoising() {
        return isDenoising;
    }

    public void setIsDenoising(boolean isDenoising) {
        this.isDenoising = isDenoising;
    }
}
