/*
 * Reads the CarTree entries for a department id and, through frindEquIDByCarId, a string for a
 * vehicle id.
 */
package com.valvovex.web.lbs.dao;

import com.valvovex.web.bizmgr.bean.CarTree;

import java.util.List;

public interface ITrackReplayDao {

	public List <CarTree> findCarTree(String depId);

	public String frindEquIDByCarId(String carId);
	
	

}
