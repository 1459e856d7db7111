/*
 * Holds one account's settings record as a plain mutable bean, with a getter and setter for each
 * field. IAccountDao.findConfig returns it, and IAccountDao.insertConfig and updateConfig take it.
 * The Integer fields are boxed, so a setting that was never set stays null instead of turning into
 * zero. The bean does no validation or conversion, so values go to and from the data layer exactly
 * as set.
 */
package com.valvovex.web.sysmgr.entity;

/**
 * @ClassName: ConfigEntity
 * @Description: 用户配置表;
 */
public class ConfigEntity {

    /**
     * Links the settings to one account; it is the same id that findConfig takes.
     */
    private String accountId;
    private Integer gpsInterval;
    /**
     * These three values are kept as strings, so nothing here checks that they are numbers or in
     * range.
     */
    private String aggFlag;
    private String aggLevel;
    private String aggNum;
    private String parseMap;
    private Integer alarmInterval;
    private String stream;
    /**
     * These counts and switches are plain Integers with no range checks, so any value, including
     * null, passes through.
     */
    private Integer closeMonitor;
    private Integer closeVideo;
    private Integer maxMonitor;
    private Integer carnumShow;

    public Integer getCarnumShow() {
        return carnumShow;
    }

    public void setCarnumShow(Integer carnumShow) {
        this.carnumShow = carnumShow;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public Integer getGpsInterval() {
        return gpsInterval;
    }

    public void setGpsInterval(Integer gpsInterval) {
        this.gpsInterval = gpsInterval;
    }

    public String getAggFlag() {
        return aggFlag;
    }

    public void setAggFlag(String aggFlag) {
        this.aggFlag = aggFlag;
    }

    public String getAggLevel() {
        return aggLevel;
    }

    public void setAggLevel(String aggLevel) {
        this.aggLevel = aggLevel;
    }

    public String getAggNum() {
        return aggNum;
    }

    public void setAggNum(String aggNum) {
        this.aggNum = aggNum;
    }

    public String getParseMap() {
        return parseMap;
    }

    public void setParseMap(String parseMap) {
        this.parseMap = parseMap;
    }

    public Integer getAlarmInterval() {
        return alarmInterval;
    }

    public void setAlarmInterval(Integer alarmInterval) {
        this.alarmInterval = alarmInterval;
    }

    public String getStream() {
        return stream;
    }

    public void setStream(String stream) {
        this.stream = stream;
    }

    public Integer getCloseMonitor() {
        return closeMonitor;
    }

    public void setCloseMonitor(Integer closeMonitor) {
        this.closeMonitor = closeMonitor;
    }

    public Integer getCloseVideo() {
        return closeVideo;
    }

    public void setCloseVideo(Integer closeVideo) {
        this.closeVideo = closeVideo;
    }

    public Integer getMaxMonitor() {
        return maxMonitor;
    }

    public void setMaxMonitor(Integer maxMonitor) {
        this.maxMonitor = maxMonitor;
    }
}
