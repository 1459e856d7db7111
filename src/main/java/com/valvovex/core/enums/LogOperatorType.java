/*
 * A fixed set of operation kinds: add, delete, modify and export.
 */
package com.valvovex.core.enums;

/**
 * 日志操作类型
 */
public enum LogOperatorType {
    ADD, DELETE, MODIFY, EXPORT
}
