/*
 * fastjson property pre-filter bound to one class. Objects of other classes are written in full.
 * For instances of clazz, the given names go into the include set or the exclude set, depending on
 * include.
 */
package com.valvovex.core.extend.json;

import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;

import java.util.Arrays;

/**
 * 某个类的属性过滤：include为true时只输出给出的属性，否则输出除它们以外的属性
 */
public class JsonFilter extends SimplePropertyPreFilter {

    public JsonFilter(Class<?> clazz, String[] properties, boolean include) {
        super(clazz);
        if (include) {
            getIncludes().addAll(Arrays.asList(properties));
        } else {
            getExcludes().addAll(Arrays.asList(properties));
        }
    }
}
