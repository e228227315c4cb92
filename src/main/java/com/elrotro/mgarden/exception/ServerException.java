/*
 * NetworkException that BeanCallback raises for non-successful HTTP responses, as "code:message".
 */
package com.elrotro.mgarden.exception;

/**
 * 网络异常
 */
public class ServerException extends NetworkException {
    public ServerException(String message) {
        super(message);
    }
}
