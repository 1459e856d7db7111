/*
 * Vehicle operations behind the vehicle controller. Each down method returns an int that the
 * controller reads as sent when positive, failed when zero and offline when negative.
 */
package com.valvovex.web.lbs.service;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;
import java.util.Map;

public interface IVehicleService {
 ObjectNode findDeptCarTree();
 String findOrdersByCarId(String[] carIds);
 String findAlarmTop();
 List<Map<String,Object>> findGpsByCarIds(String[] carIds);
 int downCmdLastLocaltion(String carId);
 int downCmdLocaltionTrack(Map<String,String> paramMap);
 int downtts(String[] carIds,String content);
}
