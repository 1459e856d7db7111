/*
 * Wraps a StringRedisTemplate with helpers for plain keys, hashes, sets and lists, all holding
 * strings. Each method makes its own call on the injected template, and the class keeps no other
 * state. The bulk writers (putMap with a map, putSet) drop null values and send nothing when none
 * are left. getMapByKey turns a missing key into null. delMapFiled runs a Lua script so the
 * compare and the delete happen as one atomic step in Redis.
 */
package com.valvovex.core.extend.redis;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.data.redis.core.script.RedisScript;
import org.springframework.stereotype.Component;

/**
 * redis缓存管理，键值均为字符串
 */
@Component
public class RedisManager {

    /**
     * Reads the field and deletes it only if it still equals ARGV[2], returning hdel's count (1),
     * or 0 when the value differs or is absent; as one script, no other client can change the
     * field between the compare and the delete.
     */
    private static final RedisScript<Long> DEL_FIELD_IF_EQUAL = new DefaultRedisScript<>(
            "if redis.call('hget', KEYS[1], ARGV[1]) == ARGV[2] then return redis.call('hdel', KEYS[1], ARGV[1]) end return 0",
            Long.class);

    @Autowired
    private StringRedisTemplate redisTemplate;

    public Set<String> keys(String pattern) {
        return redisTemplate.keys(pattern);
    }

    public void del(String... keys) {
        // All keys go in a single delete call through Arrays.asList.
        redisTemplate.delete(Arrays.asList(keys));
    }

    /** 写入hash的多个字段，空值字段不写 */
    public void putMap(String key, Map<String, String> map) {
        // Works on a copy because removeIf on values() would otherwise remove entries from the
        // caller's map.
        Map<String, String> values = new HashMap<>(map);
        values.values().removeIf(Objects::isNull);
        // Nothing is sent when the map was empty or every value was null.
        if (!values.isEmpty()) {
            redisTemplate.opsForHash().putAll(key, values);
        }
    }

    public void putMap(String key, String field, String value) {
        redisTemplate.opsForHash().put(key, field, value);
    }

    /** 读取hash，键不存在时返回null */
    public Map<String, String> getMapByKey(String key) {
        Map<Object, Object> entries = redisTemplate.opsForHash().entries(key);
        // Redis answers an empty hash for a missing key, so empty is reported to callers as null.
        if (entries.isEmpty()) {
            return null;
        }
        Map<String, String> result = new HashMap<>();
        // StringRedisTemplate uses string serializers, so fields and values come back as String.
        entries.forEach((field, value) -> result.put((String) field, (String) value));
        return result;
    }

    /** 字段的值仍为value时删除该字段，比较与删除在redis中一次完成 */
    public void delMapFiled(String key, String field, String value) {
        // A null value means there is nothing to compare against, so no script runs.
        if (value != null) {
            redisTemplate.execute(DEL_FIELD_IF_EQUAL, Collections.singletonList(key), field, value);
        }
    }

    public void putSet(String key, String[] members) {
        // Nulls are dropped first; if none remain, no add is issued.
        String[] values = Arrays.stream(members).filter(Objects::nonNull).toArray(String[]::new);
        if (values.length > 0) {
            redisTemplate.opsForSet().add(key, values);
        }
    }

    /** 集合成员，返回的集合可修改 */
    public Set<String> getSetMembers(String key) {
        // Copied into a HashSet so the caller may change the returned set.
        return new HashSet<>(redisTemplate.opsForSet().members(key));
    }

    public void delSetMembers(String key, String[] members) {
        // Passed as the varargs array, so each string is removed as its own member.
        redisTemplate.opsForSet().remove(key, (Object[]) members);
    }

    /** 列表从左起start到end(含)的元素 */
    public List<String> getListLeft(String key, long start, long end) {
        // Indices follow LRANGE: end is inclusive and negative values count from the tail, so
        // 0..-1 returns the whole list.
        return redisTemplate.opsForList().range(key, start, end);
    }

    public void delListMember(String key, String value) {
        // Count 0 means LREM removes every occurrence of value, not just the first.
        redisTemplate.opsForList().remove(key, 0, value);
    }
}
