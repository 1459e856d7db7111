package com.valvovex.web.bizmgr.entity;

/**
 * 抓拍任务表(ISnapJobDao未被调用，无字段)
 */
public class SnapJobEntity {
}
