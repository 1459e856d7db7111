package com.valvovex.web.sysmgr.service;

import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.web.sysmgr.bean.AccountEntityExtends;
import com.valvovex.web.sysmgr.entity.AccountEntity;
import com.valvovex.web.sysmgr.entity.ConfigEntity;

/**
 * Account management for the caller's enterprise. selectByPrimaryKey, find and findRolesByActId
 * return JSON strings rather than entities.
 */
public interface IAccountService {

	/**
	 * Updates the current user's config row, or inserts one when none exists yet.
	 */
	public int editConfig(ConfigEntity record);
	
	/**
	 * Returns the config of the logged-in account.
	 */
	public ConfigEntity findConfig();
	
    /**
     * 根据主键删除数据库的记录
     */
    public int deleteByPrimaryKey(String accountId);

    /**
     * 新写入数据库记录
     */
    public int insertSelective(AccountEntity record);

    /**
     * 根据主键来获取记录相关的信息
     */
    public String selectByPrimaryKey(String accountId);

    /**
     * 根据主键来更新相关的信息
     */
    public int updateByPrimaryKeySelective(AccountEntity record);
    
    /**
     * Returns one page of the caller's enterprise accounts as JSON, with password and audit fields
     * left out.
     */
    public String find(AccountEntityExtends record,PageQuery pageQuery);
    /**
     * 唯一性验证-手机号码
     * @param record
     * @return
     */
    public int uniquePhone(AccountEntity record);
    
    /**
     * 唯一性验证-账号
     * @param record
     * @return
     */
    public int uniqueAct(AccountEntity record);
    
    /**
     * 角色管理
     * @param roleIds
     * @param accountId
     * @return
     */
    public int updateManage(String[] roleIds,String accountId);
    
    /**
     * 修改密码
     * @param password
     * @param oldpassword
     * @return
     */
    public int modifyPassword(String password,String oldpassword);
    
    /**
     * 根据用户帐号、企业编码查询用户信息
     * @param account
     * @param entCode
     * @return
     */
    public AccountEntity findByAccount(String account,String entCode);
    
    /**
     * 用户重置密码
     * @param entCode
     * @param account
     * @param password
     * @param token
     * @return
     */
    public int resetPassword(String entCode,String account,String password,String token);
    
    /**
     * 根据accountId查询所有角色
     * @param accoutId
     * @return
     */
    public String findRolesByActId(String accoutId);
}
