/*
 * Exposes a POST login endpoint under /app/auth/ that takes phone and password and returns the
 * auth service's JSON text unchanged.
 */
package com.valvovex.web.app.controller;

import com.valvovex.web.app.service.IAuthService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value="/app/auth/")
public class AuthController {
	
	@Autowired
	private IAuthService authService;
	
	@RequestMapping(value="login",method = RequestMethod.POST)
	public String login(@RequestParam String phone,@RequestParam String password){
		return authService.login(phone,password);
	}
	
}
