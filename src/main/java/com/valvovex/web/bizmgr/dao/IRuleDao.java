package com.valvovex.web.bizmgr.dao;

import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.web.bizmgr.bean.EquipmentEntityExtend;
import com.valvovex.web.bizmgr.bean.RuleEntityExtend;
import com.valvovex.web.bizmgr.entity.EquipmentEntity;
import com.valvovex.web.bizmgr.entity.RuleEntity;
import com.valvovex.web.bizmgr.entity.RuleEquMapEntity;
import com.valvovex.web.bizmgr.entity.RuleParamEntity;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * MyBatis mapper for rules, their parameter rows and their rule-to-equipment mappings. It covers
 * lookups, inserts, updates, deletes keyed by rule id, status deletes, and paged car listings. The
 * deletes are separate statements per table.
 */
public interface IRuleDao {
	List<RuleEquMapEntity> findEquByRule(@Param("ruleId") String ruleId);

	List<RuleEntity> findRuleList(RuleEntity record);

	RuleEntityExtend findRuleInfo(@Param("ruleId") String ruleId);

	List<RuleParamEntity> findRuleParam(String ruleId);

	int deleteAll(@Param("ruleId") String ruleId);// 删除所有
	
	int deleteRule(@Param("ruleId") String ruleId);

	int deleteRuleParam(@Param("ruleId") String ruleId);

	int deleteRuleEquMap(String ruleId);

	int addRule(RuleEntityExtend ruleEntity);

	int addRuleParam(@Param("paramList") List<RuleParamEntity> paramList);

	/**
	 * This returns List<Object> even though it takes a PageQuery, so callers must cast the rows
	 * themselves; the two methods below have the same shape.
	 */
	List<Object> findRuleCfgCars(Map<String,Object> params,PageQuery page);
	
	List<Object> findRuleCfgCarsing(Map<String,Object> params,PageQuery page);

	List<Object> findNoRuleCars(Map<String,Object> params,PageQuery page);

	int updateRule(RuleEntity ruleEntity);

	int updateRuleParam(@Param("paramList") List<RuleParamEntity> paramList);
	
	int updateRuleEqu(String ruleId);

	List<EquipmentEntity> findEqusByCars(List<String> carIds);

	int deleteStatus(Map<String,Object> params);

	/**
	 * Each map in the list supplies the named values for one inserted mapping.
	 */
	int addRuleEquMap(List<Map<String, Object>> ruleEquMaps);

	String findRuleType(String ruleId);
	
	List<EquipmentEntityExtend> findEqusByRule(String ruleId);

}
