/*
 * Exposes role management over HTTP under /sysmgr/role/ and hands each request to IRoleService,
 * which does the real work. The add, delete and modify endpoints turn the service's integer result
 * into a JSON object with "success" and "errorMsg". They treat any result above zero as success.
 * The read endpoints return whatever the service gives back, and Spring serializes it as the
 * response body. Add and modify also accept an optional "menuIds[]" array along with the role
 * fields bound from request parameters. The three write endpoints are marked with @LogRecord for
 * operation logging.
 */
package com.valvovex.web.sysmgr.controller;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.valvovex.core.annotation.LogRecord;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.core.enums.LogOperatorType;
import com.valvovex.web.sysmgr.bean.MenuTree;
import com.valvovex.web.sysmgr.entity.RoleEntity;
import com.valvovex.web.sysmgr.service.IRoleService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 角色管理控制类;
 */
@RestController
@RequestMapping("/sysmgr/role/")
public class RoleController {
	/**
	 * Keyed to the runtime class; it only records debug lines saying whether each write succeeded.
	 */
	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	@Autowired
	private IRoleService roleService;

	@LogRecord(operateType = LogOperatorType.ADD, logPrefixDesc = "新增角色信息")
	@RequestMapping(value = "addRole", method = RequestMethod.POST)
	public Object addRole(
			@RequestParam(name = "menuIds[]", required = false) String[] menuIds,
			RoleEntity entity) {

		// menuIds is null when the request sends no "menuIds[]" parameter, and it is passed to the
		// service as it is.
		int result = roleService.insertSelective(menuIds, entity);

		// A new ObjectMapper is built on each call only to create the response node, which Spring
		// then writes out as JSON.
		ObjectMapper mapper = new ObjectMapper();
		ObjectNode node = mapper.createObjectNode();
		// Any count above zero is success; for example, 1 gives success true with "添加成功", while 0
		// or a negative value gives success false.
		if (result > 0) {
			node.put("success", true);
			node.put("errorMsg", "添加成功");
			logger.debug("添加成功");
		} else {
			node.put("success", false);
			node.put("errorMsg", "添加失败");
			logger.debug("添加失败");
		}
		return node;
	}

	@LogRecord(operateType = LogOperatorType.DELETE, logPrefixDesc = "根据id删除角色信息")
	@RequestMapping(value = "deleteRole", method = RequestMethod.POST)
	public Object deleteRole(String roleId) {

		// Any result of zero or less gets the message that the role is already in use, whatever
		// the service's actual reason was.
		int result = roleService.deleteByPrimaryKey(roleId);

		ObjectMapper mapper = new ObjectMapper();
		ObjectNode node = mapper.createObjectNode();
		if (result > 0) {
			node.put("success", true);
			node.put("errorMsg", "删除成功");
			logger.debug("删除成功");
		} else {
			node.put("success", false);
			node.put("errorMsg", "删除失败，该角色已被使用！");
			logger.debug("删除失败");

		}
		return node;
	}

	@RequestMapping(value = "findRoleList", method = RequestMethod.GET)
	public Object findRoleList(RoleEntity record, PageQuery pageQuery) {
		// The role filter fields and the paging fields are both bound from the query string, and
		// the service's paged result is returned unchanged.
		return this.roleService.find(record, pageQuery);
	}

	@LogRecord(operateType = LogOperatorType.MODIFY, logPrefixDesc = "修改角色信息")
	@RequestMapping(value = "ModifyRole", method = RequestMethod.POST)
	public Object ModifyRole(
			@RequestParam(name = "menuIds[]", required = false) String[] menuIds,
			RoleEntity record) {
		// Works the same way as addRole: the optional menu ids and the role record go to the
		// service, and a count above zero counts as success.
		int result = roleService.updateByPrimaryKeySelective(menuIds, record);
		ObjectMapper mapper = new ObjectMapper();
		ObjectNode node = mapper.createObjectNode();
		if (result > 0) {
			node.put("success", true);
			node.put("errorMsg", "修改成功");
			logger.debug("修改成功");
		} else {
			node.put("success", false);
			node.put("errorMsg", "修改失败");
			logger.debug("修改失败");

		}
		return node;
	}

	@RequestMapping(value = "findRoleInfo", method = RequestMethod.GET)
	public Object findRoleInfo(String roleId) {
		// Returns the role record found for roleId unchanged.
		return this.roleService.selectByPrimaryKey(roleId);
	}

	@RequestMapping(value = "uniqueRole", method = RequestMethod.POST)
	public Object uniqueRole(RoleEntity record) {

		// The flag is inverted: a positive count means a matching role already exists, so 1 gives
		// {"success":false} and 0 gives {"success":true}; no errorMsg is set here.
		int result = roleService.uniqueRole(record);
		ObjectMapper mapper = new ObjectMapper();
		ObjectNode node = mapper.createObjectNode();
		if (result > 0) {
			node.put("success", false);
		} else {
			node.put("success", true);
		}
		return node;
	}

	// 查询角色信息数组
	@RequestMapping(value = "roleArr", method = RequestMethod.GET)
	public Object roleArr() {
		// Returns the service's role array unchanged.
		Object obj = this.roleService.findRoleArr();
		return obj;
	}
	
	// 查询资源列表的树
    @RequestMapping(value = "findResources", method = RequestMethod.GET)
    public Object findResources() {
    	// Returns the service's MenuTree list as it is, for the client to render as a tree.
    	List<MenuTree> list = roleService.findResources();
        return list;
    }
}
