/*
 * Data holder for one rule-to-equipment mapping row, as returned by the rule mapper's
 * findEquByRule. It carries the row's execution status and its rule and operation codes.
 */
package com.valvovex.web.bizmgr.entity;

public class RuleEquMapEntity {
	
	private String id;
	
	private String ruleId;	// 规则Id
	
	private String equId;	// 设备Id

	private String execStatus;	// 设备执行状态
	
	/**
	 * The codes are Strings, so compare them with equals("1") and not as numbers.
	 */
	private String ruleType;	// 规则类型: 1动态规则,2过期规则
	
	private String operType;	// 操作类型: 1新增，2修改，3删除，4暂停,5重发
	
	public String getRuleId() {
		return ruleId;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	public String getEquId() {
		return equId;
	}

	public void setEquId(String equId) {
		this.equId = equId;
	}

	public String getExecStatus() {
		return execStatus;
	}

	public void setExecStatus(String execStatus) {
		this.execStatus = execStatus;
	}

	public String getRuleType() {
		return ruleType;
	}

	public void setRuleType(String ruleType) {
		this.ruleType = ruleType;
	}

	public String getOperType() {
		return operType;
	}

	public void setOperType(String operType) {
		this.operType = operType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
}
