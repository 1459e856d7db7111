/*
 * Data holder for one rail record, used by the rail mapper. It carries the rail's time window,
 * speed rule, alarm linkage options and flags. The accessors only copy values, with no validation
 * or conversion, so nulls and malformed strings pass through unchanged.
 */
package com.valvovex.web.bizmgr.entity;

import java.math.BigDecimal;

public class RailEntity {

	private String railId;// 围栏id
	private String entId;// 企业id
	private String railName;// 围栏名称
	private String railShape;// 围栏形状
	/**
	 * Start and end times are kept as Strings, so any format check or ordering between them
	 * happens outside this class.
	 */
	private String startTime;// 开始时间
	private String endTime;// 结束时间
	/**
	 * BigDecimal keeps the speed exact. Compare values with compareTo, since equals also checks
	 * scale, which makes 60 and 60.0 unequal.
	 */
	private BigDecimal speedLimit; // 速度值
	/**
	 * This is a boxed Integer, so an unset duration is null rather than 0.
	 */
	private Integer speedDuration;// 超速持续时间
	/**
	 * Flags are Strings, so test them with equals("1") rather than as booleans; null means unset.
	 */
	private String timerFlag;// 定时监控 1 开启 0 关闭
	private String speedFlag; // 超速监控 1 开启 0 关闭
	private String enterAlarmDriver; // 进报警联动驾驶员
	private String enterAlarmPlantform;// 进报警联动平台
	private String exitAlarmDriver; // 出报警联动驾驶员
	private String exitAlarmPlantform;// 出报警联动平台
	/**
	 * The code is stored as text, so the leading zero of 01 is kept; converting it to a number
	 * would lose it.
	 */
	private String latType; // 是否过滤 01 不过滤 10过滤
	private String lngType;
	private String doorFlag;
	private String networkFlag;
	private String gnssFlag;
	private String railVal;

	public String getRailId() {
		return railId;
	}

	public void setRailId(String railId) {
		this.railId = railId;
	}

	public String getEntId() {
		return entId;
	}

	public void setEntId(String entId) {
		this.entId = entId;
	}

	public String getRailName() {
		return railName;
	}

	public void setRailName(String railName) {
		this.railName = railName;
	}

	public String getRailShape() {
		return railShape;
	}

	public void setRailShape(String railShape) {
		this.railShape = railShape;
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

	public BigDecimal getSpeedLimit() {
		return speedLimit;
	}

	public void setSpeedLimit(BigDecimal speedLimit) {
		this.speedLimit = speedLimit;
	}

	/**
	 * This returns null when unset, and unboxing that into an int throws NullPointerException.
	 */
	public Integer getSpeedDuration() {
		return speedDuration;
	}

	public void setSpeedDuration(Integer speedDuration) {
		this.speedDuration = speedDuration;
	}

	public String getTimerFlag() {
		return timerFlag;
	}

	public void setTimerFlag(String timerFlag) {
		this.timerFlag = timerFlag;
	}

	public String getSpeedFlag() {
		return speedFlag;
	}

	public void setSpeedFlag(String speedFlag) {
		this.speedFlag = speedFlag;
	}

	public String getEnterAlarmDriver() {
		return enterAlarmDriver;
	}

	public void setEnterAlarmDriver(String enterAlarmDriver) {
		this.enterAlarmDriver = enterAlarmDriver;
	}

	public String getEnterAlarmPlantform() {
		return enterAlarmPlantform;
	}

	public void setEnterAlarmPlantform(String enterAlarmPlantform) {
		this.enterAlarmPlantform = enterAlarmPlantform;
	}

	public String getExitAlarmDriver() {
		return exitAlarmDriver;
	}

	public void setExitAlarmDriver(String exitAlarmDriver) {
		this.exitAlarmDriver = exitAlarmDriver;
	}

	public String getExitAlarmPlantform() {
		return exitAlarmPlantform;
	}

	public void setExitAlarmPlantform(String exitAlarmPlantform) {
		this.exitAlarmPlantform = exitAlarmPlantform;
	}

	public String getLatType() {
		return latType;
	}

	/**
	 * The code is stored as given; nothing limits it to 01 or 10.
	 */
	public void setLatType(String latType) {
		this.latType = latType;
	}

	public String getLngType() {
		return lngType;
	}

	public void setLngType(String lngType) {
		this.lngType = lngType;
	}

	public String getDoorFlag() {
		return doorFlag;
	}

	public void setDoorFlag(String doorFlag) {
		this.doorFlag = doorFlag;
	}

	public String getNetworkFlag() {
		return networkFlag;
	}

	public void setNetworkFlag(String networkFlag) {
		this.networkFlag = networkFlag;
	}

	public String getGnssFlag() {
		return gnssFlag;
	}

	public void setGnssFlag(String gnssFlag) {
		this.gnssFlag = gnssFlag;
	}

	public String getRailVal() {
		return railVal;
	}

	public void setRailVal(String railVal) {
		this.railVal = railVal;
	}
}
