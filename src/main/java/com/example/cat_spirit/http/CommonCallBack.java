package com.example.cat_spirit.http;

import android.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * The reply of one request, parsed into the type argument of the anonymous subclass (or the class
 * given), on the main thread.
 */
public abstract class CommonCallBack<T> {
    private final Type dataType;

    public CommonCallBack() {
        Type superclass = getClass().getGenericSuperclass();
        dataType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public CommonCallBack(Class<T> clazz) {
        dataType = clazz;
    }

    public Type getDataType() {
        return dataType;
    }

    public void onStart() {
    }

    public abstract void onSuccess(T data);

    public void onError(Throwable e) {
        Log.e("CommonCallBack", "request failed", e);
    }

    public void onComplete() {
    }

    public interface SuccessCallBack<T> {
        void onSuccess(T data);
    }

    public interface ErrorCallBack {
        void onError(Throwable e);
    }
}
