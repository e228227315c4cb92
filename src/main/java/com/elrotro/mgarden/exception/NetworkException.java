/*
 * IOException subtype with a message, the base for network-layer failures.
 */
package com.elrotro.mgarden.exception;

import java.io.IOException;

/**
 * 网络异常
 */
public class NetworkException extends IOException {
    public NetworkException(String message) {
        super(message);
    }
}
