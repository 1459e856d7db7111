/*
 * Contract for phone-and-password login that returns a JSON result string.
 */
package com.valvovex.web.app.service;

public interface IAuthService {
	
	public String login(String phone,String password);

}
