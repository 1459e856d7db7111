/*
 * Keeps dictionary entries in Redis under keys of the form dict:<parent code> and reads them back
 * as lists of dictCode and dictName maps. synchronization rebuilds the dict: keys from the DAO's
 * rows, and the two finders only read Redis without falling back to the DAO.
 */
package com.valvovex.web.common.service.impl;

import com.valvovex.core.extend.redis.RedisManager;
import com.valvovex.web.common.service.IDictService;
import com.valvovex.web.sysmgr.dao.IDictDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DictServiceImpl implements IDictService {

    @Autowired
    private IDictDao dictDao;
    @Autowired
    private RedisManager redisManager;

    @Override
    public int synchronization() {
        // Returns 0 on success and 1 on any exception. Every dict: key is deleted before
        // reloading, so a failure part way leaves only the rows written so far.
        int status = 0;
        try {
            Set<String> keys = redisManager.keys("dict:*");
            if (null != keys && keys.size() > 0) {
                redisManager.del(keys.toArray(new String[] {}));
            }
            List<Map<String, String>> list = dictDao.findData();
            Map<String, String> mapValue;
            // Each row is passed as a one-entry map under the key of its dictPcode, so rows
            // sharing a parent code are sent to the same key one at a time.
            for (Map<String, String> map : list) {
                mapValue = new HashMap<String, String>();
                mapValue.put(map.get("dictCode"), map.get("dictName"));
                redisManager.putMap("dict:" + map.get("dictPcode"), mapValue);
            }
        } catch (Exception e) {
            status = 1;
        }
        return status;
    }

    @Override
    public List<Map<String, String>> findDictsByCode(String categoryCode) {
        // Returns null when Redis has no map for the key. Otherwise each hash entry becomes its
        // own map, in the hash's iteration order: for example, {01=Male} gives [{dictCode=01,
        // dictName=Male}].
        Map<String, String> rusult = redisManager.getMapByKey("dict:" + categoryCode);
        List<Map<String, String>> resultList = null;
        if (rusult != null) {
            resultList = new ArrayList<Map<String, String>>();
            Iterator<String> it = rusult.keySet().iterator();
            String key;
            Map<String, String> tempMap;
            while (it.hasNext()) {
                key = it.next();
                tempMap = new HashMap<String, String>();
                tempMap.put("dictCode", key);
                tempMap.put("dictName", rusult.get(key));
                resultList.add(tempMap);
            }
        }
        return resultList;
    }

    @Override
    public Map<String, List<Map<String, String>>> findBatchDictsByCode(String[] category_codes) {
        // The result map is created when the first code is found. The method therefore returns
        // null for a null or empty array, or when no code exists in Redis. Codes with no data are
        // left out, and a repeated code is simply written again.
        Map<String, List<Map<String, String>>> resultMap = null;
        if (category_codes != null && category_codes.length > 0) {
            Map<String, String> tempResult;
            for (int i = 0; i < category_codes.length; i++) {
                tempResult = redisManager.getMapByKey("dict:" + category_codes[i]);
                if (tempResult != null) {
                    if (resultMap == null) {
                        resultMap = new HashMap<String, List<Map<String, String>>>();
                    }
                    Iterator<String> it = tempResult.keySet().iterator();
                    List<Map<String, String>> tempList = new ArrayList<Map<String, String>>();
                    String key;
                    Map<String, String> tempMap;
                    while (it.hasNext()) {
                        key = it.next();
                        tempMap = new HashMap<String, String>();
                        tempMap.put("dictCode", key);
                        tempMap.put("dictName", tempResult.get(key));
                        tempList.add(tempMap);
                    }
                    resultMap.put(category_codes[i], tempList);
                }
            }
        }
        return resultMap;
    }
}
