/*
 * Collects a department and every department below it by walking redis child sets breadth-first.
 */
package com.valvovex.web.common.util;

import com.valvovex.core.extend.redis.RedisManager;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 部门工具：按redis中的etiot:dept:child:<部门id>集合取部门及其全部下级部门
 */
@Component
public class DepartmentUtil {

    @Autowired
    private RedisManager redisManager;

    /** 部门本身及其全部下级部门的id */
    public Set<String> getDeptChilren(String deptId) {
        Set<String> result = new HashSet<>();
        Deque<String> pending = new ArrayDeque<>();
        // ArrayDeque rejects null, so a null deptId throws here.
        pending.add(deptId);
        while (!pending.isEmpty()) {
            String id = pending.poll();
            // add returns false for an id already seen, so cycles and shared children are expanded
            // once: if A has children B and C and B has child A, the result is A, B and C.
            if (result.add(id)) {
                pending.addAll(redisManager.getSetMembers("etiot:dept:child:" + id));
            }
        }
        return result;
    }
}
