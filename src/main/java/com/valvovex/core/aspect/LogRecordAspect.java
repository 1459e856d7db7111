/*
 * Wraps each method annotated with LogRecord. After the call ends, it writes the caller's account
 * and the annotation's description and operation type to the "operationLog" logger.
 */
package com.valvovex.core.aspect;

import com.valvovex.core.annotation.LogRecord;
import com.valvovex.core.bean.User;

import org.apache.shiro.SecurityUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 为@LogRecord标注的方法的每次调用写一行操作日志
 */
@Aspect
@Component
public class LogRecordAspect {

    private final Logger logger = LoggerFactory.getLogger("operationLog");

    @Around("@annotation(logRecord)")
    public Object record(ProceedingJoinPoint point, LogRecord logRecord) throws Throwable {
        // The account is read before proceeding, so the entry names whoever started the call even
        // if the method changes the subject.
        Object principal = SecurityUtils.getSubject().getPrincipal();
        String account = principal instanceof User ? ((User) principal).getAccount() : "anonymous";
        try {
            return point.proceed();
        } finally {
            logger.info("user={} operate={} type={}", account, logRecord.logPrefixDesc(), logRecord.operateType());
        }
    }
}
