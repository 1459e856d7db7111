/*
 * Helpers for a random identifier, a random number and an emptiness check.
 */
package com.valvovex.util;

import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

/**
 * 字符串工具
 */
public class StringUtil {

    private StringUtil() {
    }

    /** 32位无连字符UUID */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** 四位随机数 */
    public static int getRandom() {
        // The upper bound is exclusive, so results run from 1000 to 9999 and always have four
        // digits.
        return ThreadLocalRandom.current().nextInt(1000, 10000);
    }

    public static boolean isNullOrEmpty(String str) {
        // Unlike ObjectUtils.isNullOrEmptyString, this does not trim, so " " is not empty.
        return str == null || str.isEmpty();
    }
}
