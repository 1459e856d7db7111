/*
 * Contract for fetching one vehicle's details as JSON text by id.
 */
package com.valvovex.web.app.service;

public interface IBizmgrService {
	
	public String findById(String carId);

}
