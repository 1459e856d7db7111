/*
 * Holds both query fields and result fields for a mileage report. The car, department, day, month,
 * cycle and from/to fields describe what is asked for. The plate, department name, mileage
 * readings and start and end times describe one row of the answer. Every value is a plain field
 * with no checks, so the caller decides which role an instance plays.
 */
package com.valvovex.web.report.bean;

/**
 * 里程报表及查询条件
 */
public class MileageReportEntityExtend {

    /**
     * Holds several ids as one comma-joined string, while carIds holds them as an array. Nothing
     * here keeps the two in step, so a caller that sets one must fill the other itself if both are
     * read.
     */
    private String carId;// 车辆id，多个以逗号分隔
    private String[] carIds;// 车辆id
    private String deptId;// 部门id
    private String dayId;// 日期 yyyy-MM-dd
    private String monthId;// 月份 yyyy-MM
    private String reportCycle;// 报表周期 D日 M月
    /**
     * Stored as text, not Date, so no format is checked here. With zero-padded yyyy-MM-dd or
     * yyyy-MM values, comparing the text orders them the same way as the dates they name.
     */
    private String fromTime;// 开始日期/月份
    private String toTime;// 结束日期/月份
    private String time;// 日期或月份
    private String carNum;// 车牌号
    private String deptName;// 部门名称
    /**
     * A boxed Double, so an unset mileage is null rather than 0, and unboxing it in arithmetic
     * throws NullPointerException.
     */
    private Double mileage;// 行驶里程
    private Double startMileage;// 开始里程
    private Double endMileage;// 结束里程
    private String startTime;// 开始时间
    private String endTime;// 结束时间

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String[] getCarIds() {
        return carIds;
    }

    public void setCarIds(String[] carIds) {
        this.carIds = carIds;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDayId() {
        return dayId;
    }

    public void setDayId(String dayId) {
        this.dayId = dayId;
    }

    public String getMonthId() {
        return monthId;
    }

    public void setMonthId(String monthId) {
        this.monthId = monthId;
    }

    public String getReportCycle() {
        return reportCycle;
    }

    public void setReportCycle(String reportCycle) {
        this.reportCycle = reportCycle;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public Double getMileage() {
        return mileage;
    }

    public void setMileage(Double mileage) {
        this.mileage = mileage;
    }

    public Double getStartMileage() {
        return startMileage;
    }

    public void setStartMileage(Double startMileage) {
        this.startMileage = startMileage;
    }

    public Double getEndMileage() {
        return endMileage;
    }

    public void setEndMileage(Double endMileage) {
        this.endMileage = endMileage;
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
}
