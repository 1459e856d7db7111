/*
 * Holds one driver row as a mutable bean: each field is a String, Integer or Date with a plain
 * getter and setter, so every value may be null and nothing is validated, defaulted or copied on
 * the way in or out. The deptId ties the driver to a department, and the create and modify pairs
 * record who wrote the row and when.
 */
package com.valvovex.web.bizmgr.entity;

import java.util.Date;

/**
 * 驾驶员表
 */
public class DriverEntity {

    private String driverId;// 驾驶员id
    private String deptId;// 部门id
    private String driverName;// 姓名
    private String phone;// 电话
    /**
     * Kept as text, so the codes are compared as the strings "1" and "2", not as numbers, and any
     * other string is accepted as well.
     */
    private String sex;// 性别 1男 2女
    /**
     * Integer rather than int, so an unset age or driving age stays null instead of reading as 0,
     * and must be checked before unboxing.
     */
    private Integer age;// 年龄
    private Integer drivingAge;// 驾龄
    private String cardNo;// 卡号
    private String licenceType;// 驾驶证类型
    /**
     * The licence and photo fields are Strings, so they carry a reference to an image rather than
     * the image data itself.
     */
    private String licence;// 驾驶证照片
    private String photo;// 照片
    private String createUser;// 创建人
    /**
     * The setter stores the caller's Date object itself and the getter hands the same object back,
     * so changing that Date later changes this entity too.
     */
    private Date createTime;// 创建时间
    private String modifyUser;// 修改人
    private Date modifyTime;// 修改时间

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Integer getDrivingAge() {
        return drivingAge;
    }

    public void setDrivingAge(Integer drivingAge) {
        this.drivingAge = drivingAge;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getLicenceType() {
        return licenceType;
    }

    public void setLicenceType(String licenceType) {
        this.licenceType = licenceType;
    }

    public String getLicence() {
        return licence;
    }

    public void setLicence(String licence) {
        this.licence = licence;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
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
