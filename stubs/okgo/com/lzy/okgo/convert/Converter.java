/*
 * Stand-in for OkGo 3's converter interface: turns OkHttp's response into the request's type.
 */
package com.lzy.okgo.convert;

public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
