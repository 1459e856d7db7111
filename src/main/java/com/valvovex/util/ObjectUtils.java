/*
 * Null-tolerant emptiness checks for arrays and for any object's string form.
 */
package com.valvovex.util;

/**
 * 对象工具
 */
public class ObjectUtils {

    private ObjectUtils() {
    }

    /** 数组不为空且有元素 */
    public static boolean isNotEmpty(Object[] array) {
        return array != null && array.length > 0;
    }

    /** 字符串为null或空白 */
    public static boolean isNullOrEmptyString(Object str) {
        // Uses toString and trim, so "  " or any object that prints as blanks counts as empty.
        return str == null || str.toString().trim().isEmpty();
    }
}
