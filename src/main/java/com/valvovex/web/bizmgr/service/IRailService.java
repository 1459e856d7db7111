/*
 * Declares rail operations keyed by a string rail id: delete, insert, update, a single lookup, a
 * paged search and a paged lookup of configured cars. The bulk change applies one type and config
 * to an array of ids, and it and update declare Jackson and IO exceptions.
 */
package com.valvovex.web.bizmgr.service;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.valvovex.core.datasource.pagination.bean.PageQuery;
import com.valvovex.web.bizmgr.entity.RailEntity;

import java.io.IOException;
import java.util.Map;

public interface IRailService {

    int deleteByPrimaryKey(String railId);

    int insertSelective(RailEntity capBaseRail);

    String selectByPrimaryKey(String railId);

    int updateByPrimaryKeySelective(RailEntity record) throws JsonParseException, JsonMappingException, IOException;

    String find(RailEntity rail, PageQuery query);

    int modifyConfig(String[] ids, String type, String config) throws JsonProcessingException, IOException;

    String findRailCfgCars(Map<String, Object> param, PageQuery query);
}
