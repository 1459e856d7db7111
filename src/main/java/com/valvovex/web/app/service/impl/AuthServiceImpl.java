/*
 * Logs a user in by phone through Shiro. It finds the account by phone, refuses users not allowed
 * on mobile, then submits a token with the enterprise code, account and hashed password to the
 * current subject. Every outcome comes back as JSON text with a success flag and, on failure,
 * usually an errorMsg.
 */
package com.valvovex.web.app.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valvovex.authority.shiro.realm.CustomToken;
import com.valvovex.core.bean.User;
import com.valvovex.web.app.service.IAuthService;
import com.valvovex.web.sysmgr.dao.IAccountDao;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.crypto.hash.Md5Hash;
import org.apache.shiro.subject.Subject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AuthServiceImpl implements IAuthService {

	@Autowired
	private IAccountDao accountDao;
	
	@Override
	public String login(String phone, String password) {
		JSONObject result = new JSONObject();
		User currentUser = accountDao.findUserByPhone(phone);
		if (currentUser == null) {
			result.put("success", false);
			result.put("errorMsg", "用户不存在！");
			return JSON.toJSONString(result);
		}
		if(!currentUser.isAllowMobile()){
			result.put("success", false);
			result.put("errorMsg", "禁止APP登录！");
			return JSON.toJSONString(result);
		}
		// The password is hashed with MD5 using the account name as salt and sent as hex, so it
		// must match credentials stored with the same scheme.
		CustomToken token = new CustomToken(currentUser.getEntCode(),currentUser.getAccount(),new Md5Hash(password, currentUser.getAccount()).toHex());
		Subject subject = SecurityUtils.getSubject();
		try {
			subject.login(token);
		} catch (UnknownAccountException e) {
			result.put("success", false);
			result.put("errorMsg", e.getMessage());
			return JSON.toJSONString(result);
		} catch (AuthenticationException ate) {
			result.put("errorMsg", ate.getMessage());
			result.put("success", false);
			return JSON.toJSONString(result);
		}
		if(subject.isAuthenticated()){
			result.put("success", true);
		}else{
			token.clear();
			result.put("success", false);
		}
		return JSON.toJSONString(result);
	}

}
