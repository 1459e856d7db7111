/*
 * Unchecked exception whose message CustomerRealm passes on unchanged inside an
 * AuthenticationException when it is thrown during the login lookup.
 */
package com.valvovex.core.exception;

/**
 * 业务异常，消息直接返回给用户
 */
public class CustomRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public CustomRuntimeException(String message) {
        super(message);
    }
}
