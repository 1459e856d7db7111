package com.valvovex.web.bizmgr.bean;

import com.valvovex.web.bizmgr.entity.SnapJobEntity;

/**
 * 抓拍任务扩展(ISnapJobDao未被调用，无字段)
 */
public class SnapJobEntityExtend extends SnapJobEntity {
}
