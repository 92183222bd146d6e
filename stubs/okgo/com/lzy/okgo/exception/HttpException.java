/*
 * Stand-in for OkGo 3's HttpException: an HTTP error status or message.
 */
package com.lzy.okgo.exception;

import com.lzy.okgo.model.Response;

public class HttpException extends RuntimeException {
    public HttpException(String message) {
        super(message);
    }

    public HttpException(Response<?> response) {
        super("HTTP " + response.code());
    }
}
