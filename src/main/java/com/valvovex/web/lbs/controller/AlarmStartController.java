/*
 * Exposes alarm endpoints under /lbs/alarm/ and hands every request to the injected alarm service.
 * The single-alarm lookup and the paged list return the service's string as the response body.
 * Handling takes a batch of ids and turns the service's count into a JSON success flag. Export
 * fetches the matching alarms and streams them as a file through ExportFactory. Apart from the
 * service reference, the controller keeps no state.
 */
package com.valvovex.web.lbs.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.valvovex.ExportFactory;
import com.valvovex.core.annotation.LogRecord;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.core.enums.LogOperatorType;
import com.valvovex.exports.bean.ExportBean;
import com.valvovex.web.lbs.bean.AlarmStartEntityExtend;
import com.valvovex.web.lbs.service.IAlarmStartService;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value="/lbs/alarm/")
public class AlarmStartController {

	@Autowired
	private IAlarmStartService bizAlarmStartService;
	
	/**
	 * 查找告警信息
	 */
	@RequestMapping(value = "findAlarmInfo", method = RequestMethod.GET)
	public String findAlarmInfo(String alarmId){
		// The service builds the whole response string, so it is written out as the body without
		// any change.
		return bizAlarmStartService.selectByPrimaryKey(alarmId);
	}
	
	/**
	 * 处理告警
	 */
	@RequestMapping(value = "handleAlarm", method = RequestMethod.POST)
	public ObjectNode handleAlarm(@RequestParam(value="alarmIds[]") String[] alarmIds){
		// Spring binds every value of the repeated alarmIds[] parameter into the array, and
		// wrapping it as a list matches the service signature.
		List<String> alarmIdsList = Arrays.asList(alarmIds);
		int result = bizAlarmStartService.handleAlarm(alarmIdsList);
		ObjectMapper mapper = new ObjectMapper();
		ObjectNode node = mapper.createObjectNode();
		// Only a positive count means success, so a result of 0 or below gives false. For example,
		// three ids with a result of 3 give {"success":true}, and a result of 0 gives
		// {"success":false}.
		if (result > 0) {
			node.put("success", true);
		} else {
			node.put("success", false);
		}
		return node;
	}
	
	/**
	 * 分页查找告警信息
	 * @param alarmExtend
	 * @param pageQuery
	 */
	@RequestMapping(value = "findAlarmList", method = RequestMethod.POST)
	public String findAlarmList(AlarmStartEntityExtend alarmExtend,
			PageQuery pageQuery){
		return bizAlarmStartService.findAlarmList(alarmExtend,pageQuery);
	}
	
	/**
	 * 导出告警数据
	 * @param alarm
	 * @param responses
	 * @throws Exception
	 */
	
	@LogRecord(operateType=LogOperatorType.EXPORT,logPrefixDesc="告警导出")
	@RequestMapping(value="exportAlarm",method=RequestMethod.POST)
    public void exportAlarm(AlarmStartEntityExtend alarm,HttpServletResponse responses) throws Exception
	
	{
		List<AlarmStartEntityExtend> alarmList=bizAlarmStartService.exportAlarm(alarm);
	
		ExportBean exportBean=new ExportBean();
		// The field names and the head labels below are paired by position, ten of each, so carNum
		// goes under 车辆 and isreadName under 处理状态. Both lists must keep the same order and length.
		String str="carNum,deptName,alarmType,driverName,startTime,endTime,address,endAddress,description,isreadName";
		exportBean.setField(str.split(","));
		exportBean.setFileName("告警");
		
		String head="车辆,部门,告警类型,驾驶员,开始时间,结束时间,开始位置,结束位置,告警描述,处理状态";
		exportBean.setHead(head.split(","));
		// The file is written straight to the servlet response, which is why the method returns
		// void.
		ExportFactory.ExportData(alarmList, exportBean, responses);
		
		
	
	}

}
