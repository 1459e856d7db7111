/*
 * Declares rule operations keyed by a string rule id: list, detail as a map, delete, a paged
 * configured-car lookup, and applying a parameter map to an id array. Add and modify also take
 * camera and photo channel arrays, and modify names them as Spring request parameters ending in
 * "[]".
 */
package com.valvovex.web.bizmgr.service;

import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.web.bizmgr.bean.RuleEntityExtend;
import com.valvovex.web.bizmgr.entity.RuleEntity;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestParam;

public interface IRuleService {
    String findRuleList(RuleEntity rule);

    Map<String, Object> findRuleInfo(String ruleId);

    int deleteRule(String ruleId);

    int addRule(RuleEntityExtend rule, String[] cameraChannels, String[] photoChannels);

    List<Object> findRuleCfgCars(Map<String, Object> param, PageQuery query);
    
    int modifyRule(RuleEntityExtend rule, @RequestParam(name = "cameraChannels[]") String[] cameraChannels,
            @RequestParam(name = "photoChannels[]") String[] photoChannels);
    
    int ruleConfig(Map<String, Object> param, String[] ids);

}
