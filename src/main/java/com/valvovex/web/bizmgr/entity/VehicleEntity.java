/*
 * Holds one vehicle row as a mutable bean owned by a department through deptId, with plain getters
 * and setters that accept null and check nothing. It has no field for the bound device:
 * CarStatusUtil finds that by reading the redis hash etiot:carequ:map:<carId>, so carId is the
 * link between this row and the live terminal state.
 */
package com.valvovex.web.bizmgr.entity;

import java.util.Date;

/**
 * 车辆表
 */
public class VehicleEntity {

    private String carId;// 车辆id
    private String deptId;// 部门id
    /**
     * Plate number, plate colour and body colour are free Strings; nothing here enforces a format
     * or a fixed set of colour codes.
     */
    private String carNum;// 车牌号
    private String carPlateColor;// 车牌颜色
    private String carColor;// 车辆颜色
    private String carBrand;// 品牌
    private String carModel;// 车型
    /**
     * Fuel type and usage are Strings, so any coded values they hold are compared as text.
     */
    private String powerType;// 燃料类型
    private String useType;// 车辆用途
    private String createUser;// 创建人
    private Date createTime;// 创建时间
    private String modifyUser;// 修改人
    /**
     * Like the other Date field, the setter keeps the caller's object, so later changes to that
     * Date show up here.
     */
    private Date modifyTime;// 修改时间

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

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getCarPlateColor() {
        return carPlateColor;
    }

    public void setCarPlateColor(String carPlateColor) {
        this.carPlateColor = carPlateColor;
    }

    public String getCarColor() {
        return carColor;
    }

    public void setCarColor(String carColor) {
        this.carColor = carColor;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getPowerType() {
        return powerType;
    }

    public void setPowerType(String powerType) {
        this.powerType = powerType;
    }

    public String getUseType() {
        return useType;
    }

    public void setUseType(String useType) {
        this.useType = useType;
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
