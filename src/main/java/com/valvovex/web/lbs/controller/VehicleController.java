/*
 * Handles vehicle endpoints under /lbs/car/ and is registered as the bean named lbs. Three
 * endpoints send commands to vehicles: a text message, location tracking and last location. Four
 * read data: the department vehicle tree, device orders, top alarms and positions. Each send
 * endpoint turns the service's integer into a JSON node with a success flag and, on failure, an
 * errorMsg. The read endpoints return the service result as the body.
 */
package com.valvovex.web.lbs.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.valvovex.web.lbs.service.IVehicleService;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController("lbs")
@RequestMapping(value="/lbs/car/")
public class VehicleController {
   
	@Autowired
	private IVehicleService vehicleService;
	
	/**
	 * 下发文本消息
	 * @param carIds 车辆
	 * @param content 文本
	 */
	@RequestMapping(value = "downtts", method = RequestMethod.POST)    
	public Object downtts(@RequestParam(value="carIds[]")String[] carIds,String content){
		// A positive result means the command was sent, zero gives 下发失败, and a negative value
		// gives 车辆不在线. For example, -1 yields {"success":false,"errorMsg":"车辆不在线"}.
		int result=vehicleService.downtts(carIds, content);
		ObjectMapper mapper = new ObjectMapper();
		ObjectNode node = mapper.createObjectNode();
		if(result>0)
		{
			node.put("success", true);
		}else if(result==0)
		{
			node.put("success", false);
			node.put("errorMsg", "下发失败");
		}else
		{
			node.put("success", false);
			node.put("errorMsg", "车辆不在线");
		}
		return node;
	}
	
	/**
	 * 下发位置跟踪命令
	 * @param map 请求参数
	 */
	@RequestMapping(value = "downCmdLocaltionTrack", method = RequestMethod.POST)    
	public Object downCmdLocaltionTrack(@RequestParam Map<String,String> map){
	    // @RequestParam on a Map collects every request parameter into it, and all of them are
	    // passed to the service. The same three-way result mapping as downtts follows.
	    int result=vehicleService.downCmdLocaltionTrack(map);
	    ObjectMapper mapper = new ObjectMapper();
		ObjectNode node = mapper.createObjectNode();
		if(result>0)
		{
			node.put("success", true);
		}else if(result==0)
		{
			node.put("success", false);
			node.put("errorMsg", "下发失败");
		}else
		{
			node.put("success", false);
			node.put("errorMsg", "车辆不在线");
		}
		return node;
	}
	
	/**
	 * 下发最后位置命令
	 * @param carId 车辆
	 */
	@RequestMapping(value = "downCmdLastLocaltion", method = RequestMethod.POST)    
	public Object downCmdLastLocaltion(String carId){
	    // Takes a single vehicle id and uses the same positive, zero and negative result mapping
	    // as the other send commands.
	    int result=vehicleService.downCmdLastLocaltion(carId);
	    ObjectMapper mapper = new ObjectMapper();
		ObjectNode node = mapper.createObjectNode();
		if(result>0)
		{
			node.put("success", true);
		}else if(result==0)
		{
			node.put("success", false);
			node.put("errorMsg", "下发失败");
		}else
		{
			node.put("success", false);
			node.put("errorMsg", "车辆不在线");
		}
		return node;
	}
	
	/**
	 * 查找构造车树
	 */
	@RequestMapping(value = "findCarTree", method = RequestMethod.GET)    
	public Object findCarTree(){
		// The service returns an ObjectNode, which Spring writes out as JSON.
		return vehicleService.findDeptCarTree();
	}
	
	/**
	 * 根据车辆编号查找设备指令
	 * @param carIds 车辆编号列表
	 */
	@RequestMapping(value="findOrdersByCarId",method=RequestMethod.GET)
	public Object findOrdersByCarId(@RequestParam("carIds[]") String[] carIds){
		
	      // Binds the repeated carIds[] parameter and returns the service's string as the body.
	      return vehicleService.findOrdersByCarId(carIds);
	}
	
	/**
	 * Reads the top alarm list from the vehicle service and is mapped for GET only.
	 */
	@RequestMapping(value = "findAlarmTop", method = RequestMethod.GET)
	public Object findAlarmTop(){
		return vehicleService.findAlarmTop();
	}
	
	
	/**
	 * 根据车辆Id查找车辆位置
	 * @param carIds
	 */
	@RequestMapping("findGpsByCarIds")
	public Object findGpsByCarIds(
			@RequestParam("carIds[]") String[] carIds) {
		return vehicleService.findGpsByCarIds(carIds);
	}
	
}
