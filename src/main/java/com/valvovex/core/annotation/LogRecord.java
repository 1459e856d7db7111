package com.valvovex.core.annotation;

import com.valvovex.core.enums.LogOperatorType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 操作日志记录，由LogRecordAspect为每次调用写一行日志
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface LogRecord {

    /** 操作描述 */
    String logPrefixDesc() default "";

    /** 操作类型 */
    LogOperatorType operateType();
}
