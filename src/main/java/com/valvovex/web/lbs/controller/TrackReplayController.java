/*
 * Serves track-replay endpoints under /lbs/trail/ and hands each one to the track replay service.
 * They return a vehicle tree, the GPS history for a query, and an export of that history. The
 * history query and the export both take their filters as request parameters bound into an
 * AlarmStartEntityExtend. Export is mapped for GET, so a plain link can download the file.
 */
package com.valvovex.web.lbs.controller;

import com.valvovex.ExportFactory;
import com.valvovex.core.annotation.LogRecord;
import com.valvovex.core.enums.LogOperatorType;
import com.valvovex.exports.bean.ExportBean;
import com.valvovex.web.lbs.bean.AlarmStartEntityExtend;
import com.valvovex.web.lbs.service.ITrackReplayService;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value="/lbs/trail/")
public class TrackReplayController {
	@Autowired
	private ITrackReplayService trackReplayService;
	
	
	/**
	 * 查找构造车树
	 */
	@RequestMapping(value = "findCarsByTree", method = RequestMethod.GET)    
	public String findCarsByTree(){
		return trackReplayService.findCarTree();
	}
	
	
	
	/**
	 * 轨迹回放
	 */
	@RequestMapping(value = "findHistoryGps", method = RequestMethod.GET)
	public String findHistoryGps(AlarmStartEntityExtend alarm){
		// The query filters come from request parameters, and the service's string is returned as
		// the body unchanged.
		return trackReplayService.findHistoryGps(alarm);
	}
	
	
	
	

	/**
	 * 轨迹回放导出
	 * @param alarm 查询条件
	 * @param responses
	 */
	@LogRecord(operateType=LogOperatorType.EXPORT,logPrefixDesc="轨迹导出")
	@RequestMapping(value="exportGps",method=RequestMethod.GET)
	public void exportGps(AlarmStartEntityExtend alarm,HttpServletResponse responses){
		// Each row is a map, unlike the alarm export, which passes typed beans.
		List<Map<String,Object>> list=trackReplayService.exportGps(alarm);
        ExportBean exportBean=new ExportBean();
		
		// There are seven field names and seven heads, paired by position, so gpsTime goes under
		// 时间 and direation under 方向角. Both lists must stay in step.
		String str="gpsTime,speed,mileage,address,acc,alarm,direation";
		exportBean.setField(str.split(","));
		exportBean.setFileName("轨迹");
		String head="时间,速度,当前里程,位置,状态,报警,方向角";
		exportBean.setHead(head.split(","));
		ExportFactory.ExportData(list, exportBean, responses);
	}
	
	
	
}
