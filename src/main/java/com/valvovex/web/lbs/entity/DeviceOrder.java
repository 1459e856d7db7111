/*
 * Holds one issued device instruction as plain fields with getters and setters: the enterprise and
 * device it went to, the SIM number used, its type, when and by whom it was sent, and its
 * execution status.
 */
package com.valvovex.web.lbs.entity;

import java.util.Date;

/**
 * 下发指令表
 */
public class DeviceOrder {

    private String orderId;// 指令id(流水号)
    private String entId;// 企业id
    private String equId;// 设备id
    private String phone;// SIM卡号
    private String orderType;// 指令类型
    /**
     * The getter hands back this same Date object, not a copy, so a caller that changes it changes
     * the record.
     */
    private Date operDate;// 下发时间
    /**
     * Kept as text, so status checks must compare strings, for example against "-1".
     */
    private String execStatus;// 执行状态 -1已下发
    private String oper;// 操作人

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getEquId() {
        return equId;
    }

    public void setEquId(String equId) {
        this.equId = equId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public Date getOperDate() {
        return operDate;
    }

    public void setOperDate(Date operDate) {
        this.operDate = operDate;
    }

    public String getExecStatus() {
        return execStatus;
    }

    public void setExecStatus(String execStatus) {
        this.execStatus = execStatus;
    }

    public String getOper() {
        return oper;
    }

    public void setOper(String oper) {
        this.oper = oper;
    }
}
