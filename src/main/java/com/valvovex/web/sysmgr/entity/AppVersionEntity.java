/*
 * Describes one released app package: its type, version number, download and QR code paths,
 * release notes, and who created it and when.
 */
package com.valvovex.web.sysmgr.entity;

import java.util.Date;

/**
 * APP版本表
 */
public class AppVersionEntity {

    private String appId;// 版本id
    private String packageType;// 安装包类型
    /**
     * A Float, so versions compare as numbers: 1.10 and 1.1 are the same value, and 1.9 counts as
     * newer than 1.10. A Float also cannot hold every decimal exactly, so 1.1 is stored as a close
     * binary approximation.
     */
    private Float version;// 版本号
    private String packageUrl;// 安装包路径
    private String qrcodeUrl;// 二维码路径
    private String remark;// 更新说明
    private String createUser;// 创建人
    /**
     * The getter returns this same Date object rather than a copy.
     */
    private Date createTime;// 创建时间

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public Float getVersion() {
        return version;
    }

    public void setVersion(Float version) {
        this.version = version;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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
}
