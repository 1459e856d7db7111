/*
 * Implements role group management over IGroupDao, scoping creation, uniqueness checks, listing
 * and ungrouped lookups to the current user's enterprise. Groups link to roles and to accounts;
 * when an update changes those links, the service reloads authorization for the accounts affected,
 * using membership read before the change. Results for the UI are returned as JSON strings limited
 * to selected fields.
 */
package com.valvovex.web.sysmgr.service.impl;

import com.valvovex.core.ICommonManager;
import com.valvovex.core.datasource.pagination.bean.PageList;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.core.extend.json.JsonFilter;
import com.valvovex.core.extend.json.JsonFilterUtils;
import com.valvovex.util.StringUtil;
import com.valvovex.web.sysmgr.bean.GroupEntityExtends;
import com.valvovex.web.sysmgr.dao.IGroupDao;
import com.valvovex.web.sysmgr.entity.AccountEntity;
import com.valvovex.web.sysmgr.entity.GroupEntity;
import com.valvovex.web.sysmgr.entity.RoleEntity;
import com.valvovex.web.sysmgr.service.IGroupService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GroupServiceImpl implements IGroupService {

	@Autowired
	private IGroupDao groupDao;
	
	@Autowired
	private ICommonManager commonManager;

	@Override
	public int deleteByPrimaryKey(String groupId) {
		//判断角色组是否被使用，如果被使用不允许删除
		int result = groupDao.selectGroupById(groupId);
		// A positive count from selectGroupById blocks deletion and returns 0 without touching the
		// group.
		if(result > 0){
			return 0;
		}else{
			result = groupDao.deleteByPrimaryKey(groupId);
		}
		return result;
	}

	@Override
	public int insertSelective(String[] roleIds,GroupEntity record) {
		//生成组ID存入数据库
		record.setGroupId(StringUtil.getUUID());
		GroupEntityExtends entity = new GroupEntityExtends();
		entity.setRoleIds(roleIds);
		entity.setGroupId(record.getGroupId());
		// 新增角色组应该带企业ID
		record.setEntId(commonManager.getUser().getEntId());
		int result = groupDao.insertSelective(record);
		// When roleIds is given, the returned count is that of the role link insert, replacing the
		// group insert count; with null only the group row is written.
		if(roleIds != null){
			result = groupDao.insertRoleByGroupId(entity);
		}
		return result;
	}

	@Override
	public String selectByPrimaryKey(String groupId) {
		GroupEntityExtends entity = groupDao.selectByPrimaryKey(groupId);
		List<RoleEntity> list = groupDao.selectRoleByGroupId(groupId);
		entity.setRoles(list);
		String str1[] = {"description", "groupName", "roles"};
		String str2[] = {"roleId", "roleName"};
		// Two filters shape the JSON: the group shows only description, groupName and roles, and
		// each nested role only roleId and roleName.
		JsonFilter jf1 = new JsonFilter(GroupEntityExtends.class,str1,true);
		JsonFilter jf2 = new JsonFilter(RoleEntity.class,str2,true);
		return JsonFilterUtils.toJSON(entity, new JsonFilter[] { jf1, jf2 });
	}

	@Override
	public int updateByPrimaryKeySelective(String[] roleIds,GroupEntity record) {
		// Members are collected before any change so their authorization can be reloaded once the
		// group's roles change.
		List<AccountEntity> list = groupDao.findGrouped(record.getGroupId());
		List<String> accountIdList = list.stream().map(e -> e.getAccountId())
				                        .collect(Collectors.toList());
		GroupEntityExtends entity = new GroupEntityExtends();
		entity.setRoleIds(roleIds);
		entity.setGroupId(record.getGroupId());
		int count = groupDao.findRoCount(record.getGroupId());
		// With no existing role links and null roleIds only the group row is updated and no reload
		// happens; otherwise links are deleted, new ones inserted when roleIds is given, and the
		// row counts are summed.
		if(count == 0&&roleIds == null){
			// 如果角色组没有角色，并且roleIds为空时，则执行更新角色组基本信息，不对角色信息进行任何操作。
			int result = groupDao.updateByPrimaryKeySelective(record);
			return result;
		}else if(count > 0&& roleIds == null){
			// 如果角色组己关联角色，roleIds为空则删除角色组与角色关联数据，更新角色组基本信息
			int upresult = groupDao.updateByPrimaryKeySelective(record);
			int delresult= groupDao.deleteRoleByGroupId(record.getGroupId());	
	         //调度用户资源				
			commonManager.reloadUserAuthorization(accountIdList.toArray(new String[]{}));
			return upresult + delresult;
		}else{
			// 如果roleIds不为空则删除角色组与角色关联数据，启用新的关联数据，更新角色组基本信息
			int upresult = groupDao.updateByPrimaryKeySelective(record);
			int delresult = groupDao.deleteRoleByGroupId(record.getGroupId());
			int serresult = groupDao.insertRoleByGroupId(entity);
	         //调度用户资源				
			commonManager.reloadUserAuthorization(accountIdList.toArray(new String[]{}));
			return upresult+ delresult + serresult;
		}		
	}

	@Override
	public int uniqueGroup(GroupEntity record) {
		record.setEntId(commonManager.getUser().getEntId());
		int result = groupDao.uniqueGroup(record);
		return result;
	}

	@Override
	public String find(GroupEntity record, PageQuery pageQuery) {
		//用企业ID与角色组企业ID进行比较，确定可以操作的角色组显示在前台页面
		record.setEntId(commonManager.getUser().getEntId());
		PageList<GroupEntity> list = groupDao.find(record, pageQuery);
		return JsonFilterUtils.toJSONInclude(list, GroupEntity.class, 
				new String[]{"description","groupId","groupName"});
	}

	@Override
	public int updateManage(String[] accountIds,String groupId) {
		// Current members are read before the membership rows are deleted, since they are needed
		// to work out who changed.
		List<AccountEntity> list = groupDao.findGrouped(groupId);		
		List<String> accountIdList = list.stream().map(e -> e.getAccountId())
				                        .collect(Collectors.toList());
		GroupEntityExtends entity = new GroupEntityExtends();
		entity.setGroupId(groupId);
		entity.setAccountIds(accountIds);
		int count = groupDao.findAcCount(groupId);
		// No members and null accountIds changes nothing and returns 1; null accountIds with
		// members deletes all memberships and reloads every former member.
		if(count == 0&&accountIds == null){
			return 1;
		}else if(count > 0&&accountIds == null){
			int result = groupDao.deleteGroupMs(groupId);
			//调度用户资源
			commonManager.reloadUserAuthorization(accountIdList.toArray(new String[0]));
			return result;
		}else{
		   // Collects the symmetric difference of old and new members, e.g. old {a, b} and new {b,
		   // c} gives [c, a], so only accounts that joined or left have their authorization
		   // reloaded.
		   List<String> resList = new ArrayList<>();
		   for(String string1:accountIds){
			   if(!accountIdList.contains(string1)){
				   resList.add(string1);
			   }  
		   }
		   for(String string2:accountIdList){
			   if(!Arrays.asList(accountIds).contains(string2)){
				   resList.add(string2);
			   } 
		   }
		   // Membership is replaced wholesale: all rows for the group are deleted, then the new
		   // accountIds are inserted.
		   int delresult = groupDao.deleteGroupMs(groupId);
	       int insresult = groupDao.insertGroupMs(entity);
	     //调度用户资源
	       commonManager.reloadUserAuthorization(resList.toArray(new String[]{}));
	       return delresult + insresult;
		}
		
	}

	@Override
	public String findGrouped(String groupId) {
		List<AccountEntity> list = groupDao.findGrouped(groupId);
		return JsonFilterUtils.toJSONInclude(list, AccountEntity.class, 
				new String[]{"account","accountId"});
	}

	@Override
	public String findUngrouped(String groupId) {
		GroupEntityExtends entity = new GroupEntityExtends();
		entity.setGroupId(groupId);
		// Candidate accounts are limited to the current user's enterprise.
		entity.setEntId(commonManager.getUser().getEntId());
		List<AccountEntity> list = groupDao.findUngrouped(entity);
		return JsonFilterUtils.toJSONInclude(list, AccountEntity.class, 
				new String[]{"account","accountId"});
	}

}
