/*
 * Supplies the data the Shiro authority layer asks for. It loads a login user with roles and
 * rejects expired or disabled enterprises, returns permission strings for normal or super admins,
 * and turns resource rows into url-to-permission maps.
 */
package com.valvovex.web.common.service.impl;

import com.valvovex.authority.shiro.IAuthorityService;
import com.valvovex.core.bean.User;
import com.valvovex.core.exception.CustomRuntimeException;
import com.valvovex.util.ObjectUtils;
import com.valvovex.web.sysmgr.dao.IAccountDao;
import com.valvovex.web.sysmgr.dao.IResourceDao;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AuthorityServiceImpl implements IAuthorityService {
    @Autowired
    private IResourceDao resourceDao;
    @Autowired
    private IAccountDao accountDao;

    @Override
    public User findLoginUser(String entCode, String account, String password) throws CustomRuntimeException {
        User user=accountDao.findLoginUser(entCode, account, password);
        // A null user skips every check below and is returned as null.
        if (user != null) {
         List<String> list = accountDao.findRoleList(user.getAccountId());
         user.setRoles(list);
         Date date = new Date();
         DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
         // Both dates use the same zero-padded pattern, so string order equals time order. For
         // example, a current time of 10:00:01 against an expiry of 10:00:00 on the same day gives
         // a positive result and the login is rejected, while an equal second still passes.
         int result = f.format(date).compareTo(f.format(user.getEntExpiryDate()));
         if (result > 0) {
             throw new CustomRuntimeException("企业账号已到期！");
         }
         // Checks run in a fixed order: expiry first, then enterprise status, then the user's own
         // valid flag. The first check that fails decides the message.
         if (!user.isEntStatus()) {
             throw new CustomRuntimeException("企业账号已停用！");
         }
         if (!user.isValid()) { // 企业账号停用
             throw new CustomRuntimeException("该企业账号已停用！");
         }
        }
        return user;
    }

    @Override
    public List<String> findUserAuthorities(String entCode, String account, boolean superadmin) {
        List<String> list = new ArrayList<>();
        if (superadmin) {
            list = accountDao.findUserAuthoritiesBySuper(entCode, account);
        }else {
            list = accountDao.findUserAuthorities(entCode, account);
        }
        return list;
    }

    public Map<String, String> findAllResource() {
        List<Map<String, String>> list = resourceDao.findAllResource();
        Map<String, String> map = new TreeMap<>();
        for (Map<String, String> m : list) {
        	
        	// Rows whose url is null or blank after trimming are skipped, but the stored key is
        	// the untrimmed url. The TreeMap keeps keys sorted, and a repeated url keeps the perm
        	// of the last such row.
        	if (m.get("url") != null && !ObjectUtils.isNullOrEmptyString(m.get("url").trim())) {
        		map.put(m.get("url"), m.get("perm"));
        	}
        }
        return map;
    }
    
    public Map<String, String> findAuthWhite() {
        List<Map<String, String>> list = resourceDao.findAuthWhite();
        
        Map<String, String> map = new TreeMap<>();
        for (Map<String, String> m : list) {
        	
        	// Same filtering as findAllResource, applied to the resource_url and resource_perm
        	// columns of the white-list rows.
        	if (m.get("resource_url") != null && !ObjectUtils.isNullOrEmptyString(m.get("resource_url").trim())) {
        		map.put(m.get("resource_url"), m.get("resource_perm"));
        	}
        }
        return map;
    }
}
