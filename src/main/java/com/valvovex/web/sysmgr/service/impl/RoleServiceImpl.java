/*
 * Manages roles for the current user's enterprise: creating, reading, updating and deleting them,
 * and linking them to menus. The enterprise id comes from commonManager's logged-in user on
 * create, list, uniqueness and resource queries. Updates replace the role-menu links and then
 * reload authorization for every account holding the role. Reads return filtered JSON.
 * findResources turns a flat menu list into a tree through menuList and menuChild.
 */
package com.valvovex.web.sysmgr.service.impl;

import com.valvovex.core.ICommonManager;
import com.valvovex.core.bean.User;
import com.valvovex.core.datasource.pagination.bean.PageList;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.core.extend.json.JsonFilterUtils;
import com.valvovex.util.DateUtil;
import com.valvovex.util.ObjectUtils;
import com.valvovex.util.StringUtil;
import com.valvovex.web.sysmgr.bean.MenuTree;
import com.valvovex.web.sysmgr.bean.RoleEntityExtends;
import com.valvovex.web.sysmgr.dao.IResourceDao;
import com.valvovex.web.sysmgr.dao.IRoleDao;
import com.valvovex.web.sysmgr.entity.RoleEntity;
import com.valvovex.web.sysmgr.service.IRoleService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 角色设置
 */

@Service
public class RoleServiceImpl implements IRoleService {
	@Autowired
	private IRoleDao roleDao;
	@Autowired
	private IResourceDao resourceDao;
	@Autowired
	private ICommonManager commonManager;

	/**
	 * 删除角色及角色授权信息 roleDao.deleteRoleAndMenu(roleId)为级联删除权限授权信息
	 * 角色仍被使用时不删除并返回0
	 * 
	 * @param roleId
	 */
	@Override
	public int deleteByPrimaryKey(String roleId) {
		int result1 = roleDao.selectIsUse(roleId);
		int result2 = roleDao.selectGroupIsUse(roleId);
		// The role is refused if any account or group still references it, and 0 tells the caller
		// nothing was deleted.
		if ((result1 + result2) > 0) {
			return 0;
		} else {
			// The returned count covers only the role row; the menu-link deletion count is not
			// added.
			int result = roleDao.deleteByPrimaryKey(roleId);
			roleDao.deleteRoleAndMenu(roleId);
			return result;
		}
	}

	/**
	 * 新增角色信息及授权信息
	 * 
	 * @param menuIds
	 *            菜单ID数组
	 * @param record
	 *            角色对象
	 */
	@Override
	public int insertSelective(String[] menuIds, RoleEntity record) {
		// Server-side fields override whatever the caller set: the enterprise, a fresh UUID id,
		// the creation time and the creator account.
		record.setEntId(commonManager.getUser().getEntId());
		record.setRoleId(StringUtil.getUUID());
		record.setCreateTime(DateUtil.getDate());
		record.setCreateUser(commonManager.getCurrentAccount());
		RoleEntityExtends entity = new RoleEntityExtends();
		entity.setRoleId(record.getRoleId());
		int result1 = roleDao.insertSelective(record);
		int result2 = 0;
		// Menu links are inserted only for a non-empty menuIds. The result is the sum of both DAO
		// counts.
		if (ObjectUtils.isNotEmpty(menuIds)) {
			entity.setMenuIds(Arrays.asList(menuIds));
			result2 = roleDao.insertRoleAndMenu(entity);
		}
		return (result1 + result2);
	}

	/**
	 * 查询角色信息及其菜单ID集合
	 * 
	 * @param roleId
	 */
	@Override
	public String selectByPrimaryKey(String roleId) {
		RoleEntityExtends entity = roleDao.selectByPrimaryKey(roleId);
		List<String> list = resourceDao.findMenuByRoleId(roleId);
		// Menu ids are attached only when the lookup returns a list.
		if (!(list == null)) {
			entity.setMenuIds(list);
		}
		// Only roleDesc, menuIds and roleName are serialized; roleId is left out of the JSON.
		return JsonFilterUtils.toJSONInclude(entity, RoleEntityExtends.class,
				new String[] { "roleDesc", "menuIds", "roleName" });
	}

	/**
	 * 修改角色信息(根据roleID) 修改后调用reloadUserAuthorization重新加载使用该角色的用户权限
	 * 三种情况：count=0并且menuIds为空 只更新角色；count>0并且menuIds为空 更新角色并删除授权；
	 * 其余情况 更新角色、删除原授权并重新授权
	 * 
	 * @param menuIds
	 *            菜单ID数组
	 * @param entity
	 *            角色对象
	 * @return
	 */
	@Override
	public int updateByPrimaryKeySelective(String[] menuIds,
			RoleEntity entity) {
		// Accounts using the role are read first so that their authorization can be reloaded after
		// the change.
		List<String> acclist = roleDao.selectByUseAccount(entity.getRoleId());
		RoleEntityExtends record = new RoleEntityExtends();
		if (ObjectUtils.isNotEmpty(menuIds)) {
			record.setMenuIds(Arrays.asList(menuIds));
		}
		if (!ObjectUtils.isNullOrEmptyString(entity.getRoleId())) {
			record.setRoleId(entity.getRoleId());
		}
		entity.setModifyTime(DateUtil.getDate());
		entity.setModifyUser(commonManager.getCurrentAccount());
		// The number of existing menu links chooses the branch. Any non-empty menuIds falls to the
		// last branch whatever the count is.
		int count = roleDao.findMuCount(entity.getRoleId());
		if (count == 0 && !ObjectUtils.isNotEmpty(menuIds)) {
			int result = roleDao.updateByPrimaryKeySelective(entity);
			commonManager.reloadUserAuthorization(acclist.toArray(new String[] {}));
			return result;
		} else if (count > 0 && !ObjectUtils.isNotEmpty(menuIds)) {
			int result1 = roleDao.updateByPrimaryKeySelective(entity);
			int result2 = roleDao.deleteRoleAndMenu(entity.getRoleId());
			commonManager.reloadUserAuthorization(acclist.toArray(new String[] {}));
			return result1 + result2;
		} else {
			// Delete-then-insert replaces the whole menu set for the role rather than diffing it.
			int result3 = roleDao.updateByPrimaryKeySelective(entity);
			int result4 = roleDao.deleteRoleAndMenu(entity.getRoleId());
			int result5 = roleDao.insertRoleAndMenu(record);
			commonManager.reloadUserAuthorization(acclist.toArray(new String[] {}));
			return result3 + result4 + result5;
		}
	}

	/**
	 * 角色列表的分页查询
	 */
	@Override
	public String find(RoleEntity record, PageQuery pageQuery) {
		// The list is limited to the logged-in user's enterprise.
		record.setEntId(commonManager.getUser().getEntId());
		PageList<RoleEntity> list = roleDao.find(record, pageQuery);
		return JsonFilterUtils.toJSONInclude(list, RoleEntity.class,
				new String[] { "roleDesc", "roleId", "roleName" });
	}

	/**
	 * 角色名称唯一性
	 */
	@Override
	public int uniqueRole(RoleEntity record) {
		// Name uniqueness is checked within the current enterprise only. The DAO's count is
		// returned unchanged.
		record.setEntId(commonManager.getUser().getEntId());
		return roleDao.uniqueRole(record);
	}

	/**
	 * 查询角色id和name的参数集合
	 * 
	 * @return
	 */
	@Override
	public String findRoleArr() {
		List<RoleEntity> list = roleDao.findRoleArr(commonManager.getUser().getEntId());
		return JsonFilterUtils.toJSONInclude(list, RoleEntity.class,
				new String[] { "roleId", "roleName" });
	}

	/**
	 * 获取当前企业的资源列表 资源为树形结构 顶级菜单pid为-1 menuList需处理数据
	 * 
	 * @return
	 */
	@Override
	public List<MenuTree> findResources() {
		User user = commonManager.getUser();
		List<MenuTree> list = resourceDao.findByAdmin(user.getEntId());
		return menuList(list);
	}

	/**
	 * 用于处理菜单数据
	 * 
	 * @param menu
	 * @return
	 */
	public List<MenuTree> menuList(List<MenuTree> menu) {
		// Roots are menus whose menuPid is "-1". A null input returns null, and an input without
		// roots returns an empty list.
		List<MenuTree> list = new ArrayList<>();
		if (menu == null) {
			return null;
		}
		for (MenuTree x : menu) {
			// Fields are copied into new nodes, so the tree does not reuse the DAO's objects.
			MenuTree mTree = new MenuTree();
			if (("-1").equals(x.getMenuPid())) {
				mTree.setMenuId(x.getMenuId());
				mTree.setMenuName(x.getMenuName());
				mTree.setMenuNameUs(x.getMenuNameUs());
				mTree.setMenuPid(x.getMenuPid());
				mTree.setChildren(menuChild(menu, x.getMenuId()));
				list.add(mTree);
			}
		}
		return list;
	}

	/**
	 * 递归构建指定菜单的子菜单
	 */
	public List<MenuTree> menuChild(List<MenuTree> menu, String id) {
		// Each call scans the full flat list for rows whose menuPid equals id and recurses into
		// each match, building the subtree depth-first.
		List<MenuTree> lists = new ArrayList<>();
		for (MenuTree a : menu) {
			MenuTree mTree = new MenuTree();
			if (id.equals(a.getMenuPid())) {
				mTree.setMenuId(a.getMenuId());
				mTree.setMenuName(a.getMenuName());
				mTree.setMenuNameUs(a.getMenuNameUs());
				mTree.setMenuPid(a.getMenuPid());
				mTree.setChildren(menuChild(menu, a.getMenuId()));
				lists.add(mTree);
			}
		}
		return lists;
	}
}
