/*
 * Implements account management on top of IAccountDao, the current-user manager and one Redis set
 * per department. Creating, updating and deleting an account keep the sets keyed
 * "etiot:dept:admin:" plus a department id in step with the account's department, using the ids
 * that findDepts returns. Passwords are stored as hex MD5 hashes salted with the account name, so
 * creation, change and reset hash the same way. Role links and per-account config rows are also
 * handled here, and role edits reload the account's authorization.
 */
package com.valvovex.web.sysmgr.service.impl;

import com.valvovex.core.ICommonManager;
import com.valvovex.core.bean.User;
import com.valvovex.core.datasource.pagination.bean.PageList;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.core.extend.json.JsonFilterUtils;
import com.valvovex.core.extend.redis.RedisManager;
import com.valvovex.util.DateUtil;
import com.valvovex.util.ObjectUtils;
import com.valvovex.util.StringUtil;
import com.valvovex.web.sysmgr.bean.AccountEntityExtends;
import com.valvovex.web.sysmgr.dao.IAccountDao;
import com.valvovex.web.sysmgr.entity.AccountEntity;
import com.valvovex.web.sysmgr.entity.ConfigEntity;
import com.valvovex.web.sysmgr.entity.RoleEntity;
import com.valvovex.web.sysmgr.service.IAccountService;
import com.valvovex.web.sysmgr.utils.Contains;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.shiro.crypto.hash.Md5Hash;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Service
public class AccountServiceImpl implements IAccountService {

	@Autowired
	private IAccountDao accountDao;
	
	@Autowired
	private ICommonManager userManager;
	
	@Autowired
	private RedisManager redisManager;

	@Override
	public int deleteByPrimaryKey(String accountId) {
		// The row is read before deletion because its deptId decides which Redis department sets
		// still hold this account id; the database row is removed only after those set removals.
		AccountEntity record = accountDao.selectByPrimaryKey(accountId);
		//获取当前部门的所有子部门
		List<String> list = accountDao.findDepts(record.getDeptId());
		for(String string : list){
			redisManager.delSetMembers("etiot:dept:admin:"+string,new String[]{accountId});
		}
		int result = accountDao.deleteByPrimaryKey(accountId);
		return result;
	}

	@Override
	public int insertSelective(AccountEntity record) {
		//用户密码加密处理
		String password = new Md5Hash(record.getPassword(), record.getAccount()).toHex();
		record.setPassword(password);
		
		//插入用户信息数据
		User user = userManager.getUser();
		// A fresh UUID, a non-super flag and the current user's enterprise and account overwrite
		// whatever the caller set on these fields.
		record.setAccountId(StringUtil.getUUID());
		record.setIsSuper("N");
		record.setEntId(user.getEntId());
		record.setCreateUser(user.getAccount());
		record.setCreateTime(DateUtil.getDate());
		int result = accountDao.insertSelective(record);
		
		//插入用户配置数据
		ConfigEntity entity = new ConfigEntity();
		entity.setAccountId(record.getAccountId());
		entity.setAggFlag(Contains.Config.AGG_FLAG);
		entity.setAggLevel(Contains.Config.AGG_LEVEL);
		entity.setAggNum(Contains.Config.AGG_NUM);
		entity.setAlarmInterval(Contains.Config.ALARM_INTERVAL);
		entity.setCloseMonitor(Contains.Config.CLOSE_MONITOR);
		entity.setCloseVideo(Contains.Config.CLOSE_VIDEO);
		entity.setGpsInterval(Contains.Config.GPS_INTERVAL);
		entity.setMaxMonitor(Contains.Config.MAX_MONITOR);
		entity.setParseMap(Contains.Config.PARSE_MAP);
		entity.setStream(Contains.Config.STREAM);
		entity.setCarnumShow(Contains.Config.CAR_NUM_SHOW);
		int configInser = accountDao.insertConfig(entity);	
		
		List<String> list = accountDao.findDepts(record.getDeptId());
		for(String string : list){
			redisManager.putSet("etiot:dept:admin:"+string,new String[]{record.getAccountId()});
		}
				
		// Sum of both insert counts, so 2 means the account row and its config row were both
		// written.
		return result + configInser;
	}

	@Override
	public String selectByPrimaryKey(String accountId) {
		// Role names are attached only when the account has at least one role; the JSON keeps only
		// the listed fields, so ids and password stay out.
		AccountEntityExtends entity = accountDao.selectByPrimaryKey(accountId);
		List<String> list = accountDao.findRoleList(accountId);
		if(list!=null && list.size()>0){
			entity.setRoleNames(list.toArray(new String[]{}));
		}
		return JsonFilterUtils.toJSONInclude(entity, AccountEntityExtends.class, 
				new String[]{"account","roleNames","accountNick","allowMobile","contacts","deptId","deptName","email","phone","status"});
	}

	@Override
	public int updateByPrimaryKeySelective(AccountEntity record) {
		User user = userManager.getUser();
		record.setModifyTime(DateUtil.getDate());
		record.setModifyUser(user.getAccount());
		// The stored row gives the old department, whose sets lose the id before the update; the
		// sets for the record's new deptId gain it afterwards, moving the account between
		// department sets.
		AccountEntity entity = accountDao.selectByPrimaryKey(record.getAccountId());
		//获取当前部门的所有子部门
		List<String> list = accountDao.findDepts(entity.getDeptId());
		for(String string : list){
			redisManager.delSetMembers("etiot:dept:admin:"+string, new String[]{record.getAccountId()});
		}
		int result = accountDao.updateByPrimaryKeySelective(record);
		List<String> list2 = accountDao.findDepts(record.getDeptId());
		for(String string : list2){
			redisManager.putSet("etiot:dept:admin:"+string,new String[]{record.getAccountId()});
		}
		return result;
	}

	@Override
	public String find(AccountEntityExtends record, PageQuery pageQuery) {
		// Listing is limited to the current user's enterprise, and internal fields such as
		// password are excluded from the JSON.
		record.setEntId(userManager.getUser().getEntId());
		PageList<AccountEntityExtends> list = accountDao.find(record, pageQuery);
		return JsonFilterUtils.toJSONExclude(list, AccountEntityExtends.class, 
				new String[]{"entId","password","roleIds","roleNames","deptId","createTime","createUser","modifyUser","modifyTime"});
	}

	@Override
	public int uniquePhone(AccountEntity record) {
		return accountDao.uniquePhone(record);
	}

	@Override
	public int uniqueAct(AccountEntity record) {
		// Account uniqueness is checked within the current user's enterprise, whereas uniquePhone
		// passes the record through unchanged.
		record.setEntId(userManager.getUser().getEntId());
		return accountDao.uniqueAct(record);
	}

	/**
	 * Runs in one transaction, so the delete and insert of role links are committed together.
	 */
	@Override
	@Transactional
	public int updateManage(String[] roleIds, String accountId) {
		AccountEntityExtends record = new AccountEntityExtends();
		if(ObjectUtils.isNotEmpty(roleIds)){
			record.setRoleIds(roleIds);
		}
		record.setAccountId(accountId);
		// No links with null roleIds changes nothing and returns 1; links with null roleIds
		// deletes them; otherwise links are replaced and deleted plus inserted rows are returned.
		// Every case reloads the account's authorization.
		int count = accountDao.findCount(accountId);
		if(count == 0 && roleIds == null){
			userManager.reloadUserAuthorization(new String[]{accountId});
			return 1;
		}else if(count > 0 && roleIds == null){
			int result = accountDao.deleteRoleByAccountId(record);
			userManager.reloadUserAuthorization(new String[]{accountId});
			return result;
		}else{
			int result1 = accountDao.deleteRoleByAccountId(record);
			int result2 = accountDao.insertRoles(record);
			userManager.reloadUserAuthorization(new String[]{accountId});
			return result1 + result2;
		}
	}

	@Override
	public int modifyPassword(String password,String oldpassword) {
		// The old password is hashed with the logged-in account as salt and compared with the hash
		// held on the current user; on a mismatch nothing is written and 0 is returned.
		String md5 = new Md5Hash(oldpassword, userManager.getUser().getAccount()).toHex();
		int result = 0;
		if(userManager.getUser().getPassword().equals(md5)){
			String accountId = userManager.getUser().getAccountId();
			AccountEntity record = new AccountEntity();
			String newPassword = new Md5Hash(password, userManager.getUser().getAccount()).toHex();
			record.setAccountId(accountId);
			record.setPassword(newPassword);
			result = accountDao.updateByPrimaryKeySelective(record);
		}
		return result;
	}
	
	/**
	 * 根据用户名和企业编码查询用户
	 * account传入的数据是登录名(邮箱、手机)或账户  entCode是企业编码
	 */
	@Override
	public AccountEntity findByAccount(String account, String entCode) {
		AccountEntity entity = accountDao.findByAccount(account, entCode);
		return entity;
	}

	/**
	 * 修改参数配置
	 */
	@Override
	public int editConfig(ConfigEntity record) {
		// 获取当前登录用户
		String accountId = userManager.getUser().getAccountId();
		int result;
		// With no logged-in account id the count is taken as 0, so a row is inserted with whatever
		// accountId the record already carries.
		if(accountId != null){
			// 判断这个用户参数配置是否存在  0不存在  1存在
			result = accountDao.selectAccountId(accountId);
			record.setAccountId(accountId);
		}else{
			result = 0;
		}
		
		// An existing config row is updated; otherwise one is inserted, so the call works whether
		// or not the account has a config row yet.
		if(result > 0){
			// 修改参数配置
			result = accountDao.updateConfig(record);
		}else{
			// 插入一条配置参数数据
			result = accountDao.insertConfig(record);
		}
		return result;
	}

	@Override
	public ConfigEntity findConfig() {
		String accountId = userManager.getUser().getAccountId();
		ConfigEntity config = accountDao.findConfig(accountId);
		return config;
	}
	
	@Override
	public int resetPassword(String entCode,String account,String password,String token){
		int result = 0;
		String newPassword = new Md5Hash(password, account).toHex();
		
		// The token must equal the "token" attribute of the current HTTP session, which needs a
		// servlet request bound to this thread; a session created here has no such attribute, so
		// nothing is reset and 0 is returned.
		RequestAttributes ra = RequestContextHolder.getRequestAttributes();
		HttpServletRequest request = ((ServletRequestAttributes) ra).getRequest();
		String str = (String)request.getSession(true).getAttribute("token");
		if(token.equals(str)){
			result = accountDao.resetPassword(entCode, account, newPassword);
		}
		return result;
	}

	@Override
	public String findRolesByActId(String accoutId) {
		List<RoleEntity> list = accountDao.findRolesByActId(accoutId);
		return JsonFilterUtils.toJSONInclude(list, RoleEntity.class, new String[]{"roleId","roleName"});
	}

}
