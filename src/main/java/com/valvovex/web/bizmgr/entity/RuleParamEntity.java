/*
 * Holds one parameter of an alarm rule as a code and value pair keyed by ruleId, so one rule has
 * as many rows as it has parameters.
 */
package com.valvovex.web.bizmgr.entity;

/**
 * 规则参数表
 */
public class RuleParamEntity {

    private String ruleId;// 规则id
    private String paramCode;// 参数编码
    /**
     * Values are text even when numeric, so each reader parses them itself.
     */
    private String paramVal;// 参数值

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getParamCode() {
        return paramCode;
    }

    public void setParamCode(String paramCode) {
        this.paramCode = paramCode;
    }

    public String getParamVal() {
        return paramVal;
    }

    public void setParamVal(String paramVal) {
        this.paramVal = paramVal;
    }
}
