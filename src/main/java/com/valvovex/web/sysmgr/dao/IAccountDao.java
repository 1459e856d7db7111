package com.valvovex.web.sysmgr.dao;

import com.valvovex.core.bean.User;
import com.valvovex.core.datasource.pagination.bean.PageList;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.web.sysmgr.bean.AccountEntityExtends;
import com.valvovex.web.sysmgr.entity.AccountEntity;
import com.valvovex.web.sysmgr.entity.ConfigEntity;
import com.valvovex.web.sysmgr.entity.RoleEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface IAccountDao {

    /**
     * 查询用户车辆配置
     *
     * @param accountId 账户id;
     */
    ConfigEntity findConfig(String accountId);

    /**
     * 登陆查询;
     *
     * @param entCode  企业code;
     * @param account  账号;
     * @param password 密码;
     * @return
     */
    User findLoginUser(@Param("entCode") String entCode, @Param("account") String account, @Param("password") String password);

    /**
     * 查询用户资源权限信息;
     *
     * @param entCode  企业code;
     * @param accoutId 账号;
     * @return
     */
    List<String> findUserAuthorities(@Param("entCode") String entCode, @Param("account") String accoutId);

    /**
     * 查询用户资源权限信息;
     *
     * @param entCode  企业code;
     * @param accoutId 账号;
     * @return
     */
    List<String> findUserAuthoritiesBySuper(@Param("entCode") String entCode, @Param("account") String accoutId);

    /**
     * 查询用户角色权限信息;
     *
     * @param accountId 账号id;
     * @return
     */
    List<String> findRoleList(@Param("accountId") String accountId);

    /**
     * 根据id删除用户信息;
     *
     * @param id 用户id;
     * @return
     */
    int deleteByPrimaryKey(String id);

    /**
     * 添加用户信息;
     *
     * @param record 用户信息实体类;
     */
    int insertSelective(AccountEntity record);

    /**
     * 根据id查询用户信息;
     *
     * @param id 用户id;
     * @return
     */
    AccountEntityExtends selectByPrimaryKey(String id);

    /**
     * 根据id修改用户信息;
     *
     * @param record 用户信息实体类;
     */
    int updateByPrimaryKeySelective(AccountEntity record);

    /**
     * 查询用户信息列表;
     *
     * @param record    用户信息实体类;
     * @param pageQuery 分页类;
     * @return
     */
    PageList<AccountEntityExtends> find(AccountEntityExtends record,
                                        PageQuery pageQuery);

    /**
     * 查询电话是否有重复
     *
     * @param record 用户信息实体类;
     * @return
     */
    int uniquePhone(AccountEntity record);

    /**
     * 查询账户名是否有重复
     *
     * @param record 用户信息实体类;
     * @return
     */
    int uniqueAct(AccountEntity record);

    /**
     * 根据角色信息添加到关系表中
     *
     * @param accountEntityExtends 用户信息拓展类, 包含用户边角色信息 ;
     */
    int insertRoles(AccountEntityExtends accountEntityExtends);

    /**
     * 根据账户id删除某个账户对应的所有角色
     *
     * @param accountEntityExtends 用户信息拓展类;
     * @return
     */
    int deleteRoleByAccountId(AccountEntityExtends accountEntityExtends);

    /**
     * 根据账户id查询对应的所有角色(后端数据)
     * 用于角色的选择框；
     * 初始值显示的为该账号的所有角色
     *
     * @param accountId 账户id
     * @return
     */
    List<Map<String, Object>> selectRoleByGroupId(String accountId);

    /**
     * 根据账号和企业code查询账户
     *
     * @param account
     * @param entCode
     * @return
     */
    AccountEntity findByAccount(@Param("account") String account,
                                @Param("entCode") String entCode);

    /**
     * 系统管理、用户管理的密码重置
     *
     * @param account  用户名
     * @param entCode  企业code
     * @param password 新密码
     * @return
     */
    int resetPassword(@Param("entCode") String entCode,
                      @Param("account") String account,
                      @Param("password") String password);

    /**
     * 保存车辆状态的配置
     *
     * @param configEntity 配置的实体类;
     * @return
     */
    int insertConfig(ConfigEntity configEntity);

    /**
     * Returns the number of rows changed. It is 0 when no config row matches the given accountId.
     */
    int updateConfig(ConfigEntity configEntity);

    /**
     * 查询账户id
     *
     * @param account
     * @return
     */
    int selectAccountId(String account);

    /**
     * Returns a boxed Integer, so a query that yields no row gives null instead of failing on
     * unboxing.
     */
    Integer findCount(String id);

    /**
     * 组织树查询
     *
     * @param deptId
     * @return
     */
    List<String> findDepts(@Param("deptId") String deptId);

    /**
     * 根据账号Id去角色表查询对应的角色实体类
     *
     * @param accountId
     * @return
     */
    List<RoleEntity> findRolesByActId(String accountId);

    /**
     * 通过手机号查询用户
     *
     * @return
     */
    User findUserByPhone(@Param("phone") String phone);

    /**
     * Each row comes back as a map from column name to a string value.
     */
    List<Map<String, String>> findNewestApk();

}
