/*
 * Holds both the query and one row of a trip report. The car and the from and to times are the
 * query side. Each trip is described by its id, device, department, plate, start and end times and
 * positions, distance, duration and average speed. Only the two query times are typed as Date;
 * every result value, coordinates and numbers included, is kept as a String, so this class does no
 * parsing or range checking.
 */
package com.valvovex.web.report.bean;

import java.util.Date;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 行程报表及查询条件
 */
public class TripReportEntityExtend {

    private String carId;// 车辆id
    /**
     * Spring uses this pattern when binding a request value to the Date. The text must be
     * year-month-day, a space, then hours, minutes and seconds in 24-hour form; a value in another
     * form is not bound and is reported as a binding error.
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date fromTime;// 开始时间
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date toTime;// 结束时间
    private String tripId;// 行程id
    private String equId;// 设备id
    private String deptId;// 部门id
    private String carNum;// 车牌号
    private String deptName;// 部门名称
    /**
     * Unlike fromTime and toTime these are plain text, so they carry whatever format the source of
     * the row used.
     */
    private String startTime;// 行程开始时间
    private String endTime;// 行程结束时间
    private String startLng;// 开始经度
    private String endLng;// 结束经度
    private String startLat;// 开始纬度
    private String endLat;// 结束纬度
    private String mileage;// 里程
    /**
     * Seconds as text; turning it into minutes needs a parse first, for example 5400 gives 90
     * minutes.
     */
    private String timer;// 时长(秒)
    private String avgSpeed;// 平均速度

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public Date getFromTime() {
        return fromTime;
    }

    public void setFromTime(Date fromTime) {
        this.fromTime = fromTime;
    }

    public Date getToTime() {
        return toTime;
    }

    public void setToTime(Date toTime) {
        this.toTime = toTime;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getEquId() {
        return equId;
    }

    public void setEquId(String equId) {
        this.equId = equId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartLng() {
        return startLng;
    }

    public void setStartLng(String startLng) {
        this.startLng = startLng;
    }

    public String getEndLng() {
        return endLng;
    }

    public void setEndLng(String endLng) {
        this.endLng = endLng;
    }

    public String getStartLat() {
        return startLat;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public String getEndLat() {
        return endLat;
    }

    public void setEndLat(String endLat) {
        this.endLat = endLat;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getTimer() {
        return timer;
    }

    public void setTimer(String timer) {
        this.timer = timer;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
    }
}
