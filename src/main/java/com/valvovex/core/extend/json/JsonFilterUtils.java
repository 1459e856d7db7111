/*
 * Serializes objects with fastjson, applying any JsonFilter instances passed in. Dates are written
 * in fastjson's default date format, and repeated objects are written in full instead of as
 * references. A PageList is written as a plain array of its rows and then wrapped by hand together
 * with its total.
 */
package com.valvovex.core.extend.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.valvovex.core.datasource.pagination.bean.PageList;

import java.util.ArrayList;

/**
 * 按属性过滤输出JSON；分页结果输出为 {"total":总条数,"rows":[...]}
 */
public class JsonFilterUtils {

    private JsonFilterUtils() {
    }

    public static String toJSON(Object object, JsonFilter... filters) {
        // Copying the rows into a plain ArrayList means only the elements are serialized. Example:
        // two rows with total 57 become {"total":57,"rows":[{...},{...}]}.
        String json = JSON.toJSONString(object instanceof PageList ? new ArrayList<>((PageList<?>) object) : object,
                (SerializeFilter[]) filters, SerializerFeature.WriteDateUseDateFormat,
                SerializerFeature.DisableCircularReferenceDetect);
        if (object instanceof PageList) {
            return "{\"total\":" + ((PageList<?>) object).getTotal() + ",\"rows\":" + json + "}";
        }
        return json;
    }

    /** 只输出clazz的给出属性 */
    public static String toJSONInclude(Object object, Class<?> clazz, String... properties) {
        return toJSON(object, new JsonFilter(clazz, properties, true));
    }

    /** 不输出clazz的给出属性 */
    public static String toJSONExclude(Object object, Class<?> clazz, String... properties) {
        return toJSON(object, new JsonFilter(clazz, properties, false));
    }
}
