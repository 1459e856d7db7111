/*
 * Adds a plate number to the device order fields so one object carries an order and its vehicle
 * plate.
 */
package com.valvovex.web.lbs.bean;

import com.valvovex.web.lbs.entity.DeviceOrder;

/**
 * 下发指令扩展：车牌号
 */
public class DeviceOrderExtend extends DeviceOrder {

    private String carNum;// 车牌号

    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }
}
