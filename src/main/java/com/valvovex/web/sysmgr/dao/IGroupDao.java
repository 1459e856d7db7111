package com.valvovex.web.sysmgr.dao;

import com.valvovex.core.datasource.pagination.bean.PageList;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.web.sysmgr.bean.GroupEntityExtends;
import com.valvovex.web.sysmgr.entity.AccountEntity;
import com.valvovex.web.sysmgr.entity.GroupEntity;
import com.valvovex.web.sysmgr.entity.RoleEntity;

import java.util.List;

/**
 * A group's role links and member links live in relation tables. Each is cleared by group id
 * through its delete method and refilled from a GroupEntityExtends. findAcCount and findRoCount
 * return Integer, so they may give null where a count row is absent. selectGroupById returns a
 * primitive int.
 */
public interface IGroupDao {

    /**
     * 根据组Id删除组数据
     *
     * @param groupId 组Id;
     * @return
     */
    int deleteByPrimaryKey(String groupId);

    /**
     * 添加组信息
     *
     * @param groupEntity 组信息实体类;
     * @return
     */
    int insertSelective(GroupEntity groupEntity);

    /**
     * 按主键查询
     *
     * @param groupId 组Id;
     * @return
     */
    GroupEntityExtends selectByPrimaryKey(String groupId);

    /**
     * 根据组信息更新
     *
     * @param groupEntity 组信息实体类;
     * @return
     */
    int updateByPrimaryKeySelective(GroupEntity groupEntity);

    /**
     * 查询组信息是否有重复
     *
     * @param record 组信息实体类;
     * @return
     */
    int uniqueGroup(GroupEntity record);

    /**
     * 模糊查询组信息
     *
     * @param record    组信息实体类;
     * @param pageQuery
     * @return
     */
    PageList<GroupEntity> find(GroupEntity record, PageQuery pageQuery);

    /**
     * 从某个组中删除角色
     *
     * @param groupId 组Id;
     * @return
     */
    int deleteRoleByGroupId(String groupId);

    /**
     * 插入某个组中的角色
     *
     * @param accountEntityExtends 组信息拓展实体类;
     * @return
     */
    int insertRoleByGroupId(GroupEntityExtends accountEntityExtends);

    /**
     * 根据组Id查组
     *
     * @param groupId 组Id;
     * @return
     */
    int selectGroupById(String groupId);

    /**
     * 根据组Id查询角色
     *
     * @param groupId 组Id;
     * @return
     */
    List<RoleEntity> selectRoleByGroupId(String groupId);

    /**
     * 根据组Id删除用户和组的关系
     *
     * @param groupId 组Id;
     * @return
     */
    int deleteGroupMs(String groupId);

    /**
     * 添加用户和组的关系
     *
     * @param groupEntityExtends 组信息拓展实体类;
     * @return
     */
    int insertGroupMs(GroupEntityExtends groupEntityExtends);

    /**
     * 查询已分组的用户
     *
     * @param groupId 组Id;
     * @return
     */
    List<AccountEntity> findGrouped(String groupId);

    /**
     * 查询未分组的用户
     *
     * @param groupEntityExtends 组信息拓展实体类;
     * @return
     */
    List<AccountEntity> findUngrouped(GroupEntityExtends groupEntityExtends);

    /**
     * 查询推送组绑定的用户数
     *
     * @param groupId 组Id;
     * @return
     */
    Integer findAcCount(String groupId);

    /**
     * 查询推送组绑定的角色数量
     *
     * @param groupId 组Id;
     * @return
     */
    Integer findRoCount(String groupId);
}
