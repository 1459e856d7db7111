/*
 * Extends the rule entity with a single rule-content string, ruleData, held behind a plain getter
 * and setter.
 */
package com.valvovex.web.bizmgr.bean;

import com.valvovex.web.bizmgr.entity.RuleEntity;

public class RuleEntityExtend extends RuleEntity {

    private String ruleData; //规则内容

    public String getRuleData() {
        return ruleData;
    }

    public void setRuleData(String ruleData) {
        this.ruleData = ruleData;
    }
}
