/*
 * Wraps OkGo so that each instance builds one HTTP request and delivers its response body to a
 * CommonCallBack. A static factory picks the verb. The constructor tags the request with its URL
 * and adds a language header and, when one is stored, a token header. The params and upJson calls
 * then chain onto that same request, and one of the execute methods sends it. ContentConvert turns
 * 400-and-above responses into an HttpException that carries the body text. A success is passed on
 * either as the raw string or as Gson output, and a response code of "-1" also posts
 * TokenInvalidEvent on EventBus.
 */
package com.example.cat_spirit.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.cat_spirit.base.MyApplication;
import com.example.cat_spirit.dialog.Loading;
import com.example.cat_spirit.event.TokenInvalidEvent;
import com.example.cat_spirit.utils.SpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.BodyRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class OkGoHttpUtils {
    /**
     * These are the four verb codes the constructor's switch recognizes; callers reach them
     * through the static factories.
     */
    private static final int GET = 1;
    private static final int POST = 2;
    private static final int PUT = 3;
    private static final int DELETE = 4;

    private static final Gson GSON = new Gson();
    /**
     * Compared by reference in loadingExecute to decide whether the body is handed over unparsed
     * instead of going through Gson.
     */
    private static final Type STRING_TYPE = new TypeToken<String>() {
    }.getType();
    /**
     * Stateless, so one instance is shared by every request.
     */
    private static final ContentConvert CONTENT_CONVERT = new ContentConvert();

    /**
     * Kept as the request tag so cancel() can find this request later.
     */
    private final String url;
    private Request request;

    /**
     * Language and token are read once here, so a token stored after construction is not sent. The
     * token header is added only when the stored token is non-empty.
     */
    public OkGoHttpUtils(String url, int type) {
        this.url = url;
        switch (type) {
            case GET: {
                this.request = OkGo.<String>get(url).tag(url);
                break;
            }
            case POST: {
                this.request = OkGo.<String>post(url).tag(url);
                break;
            }
            case PUT: {
                this.request = OkGo.<String>put(url).tag(url);
                break;
            }
            case DELETE: {
                this.request = OkGo.<String>delete(url).tag(url);
                break;
            }
        }
        request.headers("lang", SpUtils.getLanguage(MyApplication.getAppContext()));
        if (!TextUtils.isEmpty(SpUtils.getToken())) {
            request.headers("token", SpUtils.getToken());
        }
    }

    public static OkGoHttpUtils get(String url) {
        return new OkGoHttpUtils(url, GET);
    }

    public static OkGoHttpUtils post(String url) {
        return new OkGoHttpUtils(url, POST);
    }

    public static OkGoHttpUtils put(String url) {
        return new OkGoHttpUtils(url, PUT);
    }
    public static OkGoHttpUtils delete(String url) {
        return new OkGoHttpUtils(url, DELETE);
    }

    /**
     * isReplace is passed straight to OkGo; every params overload returns this so calls can be
     * chained.
     */
    public OkGoHttpUtils params(String key, String value, boolean... isReplace) {
        request.params(key, value, isReplace);
        return this;
    }

    /**
     * Only body-carrying requests accept a file; on a GET request the call does nothing but return
     * this.
     */
    public OkGoHttpUtils params(String key, File value, boolean... isReplace) {
        if (request instanceof BodyRequest) {
            ((BodyRequest) request).params(key, value);
        }
        return this;
    }

    public OkGoHttpUtils params(String key, int value, boolean... isReplace) {
        request.params(key, value, isReplace);
        return this;
    }

    public OkGoHttpUtils params(String key, long value, boolean... isReplace) {
        request.params(key, value, isReplace);
        return this;
    }

    public OkGoHttpUtils params(String key, float value, boolean... isReplace) {
        request.params(key, value, isReplace);
        return this;
    }

    public OkGoHttpUtils params(String key, double value, boolean... isReplace) {
        request.params(key, value, isReplace);
        return this;
    }

    public OkGoHttpUtils params(String key, char value, boolean... isReplace) {
        request.params(key, value, isReplace);
        return this;
    }

    public OkGoHttpUtils params(String key, boolean value, boolean... isReplace) {
        request.params(key, value, isReplace);
        return this;
    }

    public OkGoHttpUtils params(Map<String, String> params, boolean... isReplace) {
        request.params(params, isReplace);
        return this;
    }

    /**
     * Serialized with the shared Gson, then handled by the same body-request rule as the string
     * version.
     */
    public OkGoHttpUtils upJson(Object object) {
        return upJson(GSON.toJson(object));
    }

    /**
     * A GET request has no body, so the JSON is ignored there.
     */
    public OkGoHttpUtils upJson(String json) {
        if (request instanceof BodyRequest) {
            ((BodyRequest) request).upJson(json);
        }
        return this;
    }

    /**
     * Clears parameters so the same instance can be refilled; headers set by the constructor stay.
     */
    public void removeAllParams() {
        request.removeAllParams();
    }

    /**
     * With no error handler, only the base CommonCallBack.onError runs on failure.
     */
    public <T> OkGoHttpUtils execute(Class<T> clazz, CommonCallBack.SuccessCallBack<T> success) {
        return execute(clazz, success, null);
    }

    /**
     * Adapts separate success and error handlers into one CommonCallBack; success must not be
     * null, because it is invoked when data arrives.
     */
    public <T> OkGoHttpUtils execute(Class<T> clazz, CommonCallBack.SuccessCallBack<T> success, CommonCallBack.ErrorCallBack error) {
        CommonCallBack<T> commonCallBack = new CommonCallBack<T>(clazz) {
            @Override
            public void onSuccess(T data) {
                success.onSuccess(data);
            }

            @Override
            public void onError(Throwable e) {
                // The base class's error handling runs first, then the caller's handler, if one
                // was given.
                super.onError(e);
                if (error != null) {
                    error.onError(e);
                }
            }
        };
        return execute(commonCallBack);
    }

    /**
     * Runs without a loading dialog.
     */
    public <T> OkGoHttpUtils execute(final CommonCallBack<T> commonCallBack) {
        return loadingExecute(null, commonCallBack);
    }

    /**
     * Asynchronous: the method returns this at once. A non-null context shows a Loading dialog
     * from onStart until the success or error path cancels it.
     */
    public <T> OkGoHttpUtils loadingExecute(final Context context, final CommonCallBack<T> commonCallBack) {
        final Loading loading;
        if (context != null) {
            loading = new Loading(context);
        } else {
            loading = null;
        }
        // The converter runs before these callbacks, so an HTTP status of 400 or more reaches
        // onError with an HttpException.
        request.converter(CONTENT_CONVERT).execute(new StringCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                commonCallBack.onStart();
                if (loading != null) {
                    loading.showNoHide("");
                }
            }

            @Override
            public void onSuccess(Response<String> response) {
                // Second guard on the status; the else branch wraps the response in an
                // HttpException.
                if (response.code() < 400) {
                    try {
                        String respon = response.body();
                        //处理登录失效
                        JSONObject jsonObject = (JSONObject) JSON.parse(respon);
                        String code = jsonObject.getString("code");
                        if (commonCallBack.getDataType() == STRING_TYPE) {
                            commonCallBack.onSuccess((T) response.body());
                        } else {
                            // The whole body, envelope included, is deserialized into the
                            // callback's data type.
                            T data = GSON.fromJson(respon, commonCallBack.getDataType());
                            commonCallBack.onSuccess(data);
                        }
                        // onComplete and the dialog cancel come before the token check. For a body
                        // whose code is -1, the order is onSuccess, onComplete, then the event.
                        commonCallBack.onComplete();
                        if (loading != null) {
                            loading.cancel();
                        }

                        // fastjson's getString turns a numeric -1 into "-1", so a number or a
                        // string in the code field both match.
                        if ("-1".equals(code)) {
                            EventBus.getDefault().post(new TokenInvalidEvent(1));

                        }

                    } catch (Exception e) {
                        // Any exception in the try block, including one thrown by the caller's
                        // onSuccess or onComplete, goes to onError with that exception attached.
                        response.setException(e);
                        onError(response);
                    }
                } else {
                    onError(Response.<String>error(response.isFromCache(), null, null, new HttpException(response)));
                }
            }

            @Override
            public void onError(Response<String> response) {
                // Order: dialog cancelled, caller's onError with the stored exception, then
                // onComplete.
                super.onError(response);
                if (loading != null) {
                    loading.cancel();
                }

                commonCallBack.onError(response.getException());
                commonCallBack.onComplete();
            }
        });
        return this;
    }

    public void cancel() {
        // Cancels every in-flight request tagged with this URL, including requests from other
        // instances built with the same URL string.
        OkGo.getInstance().cancelTag(url);
    }

    /**
     * Builds a string such as "Thread: main\t\tFoo.bar(Foo.java:42)" for the first stack frame at
     * index 4 or later whose class is not this class. It falls back to frame 4 when every later
     * frame belongs to this class.
     */
    private String getCodeAddress() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Thread: ").append(Thread.currentThread().getName());
        int i = 4;
        StackTraceElement element = null;
        final StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
        element = traceElements[4];
        for (final int l = traceElements.length; i < l; ++i) {
            final StackTraceElement traceElement = traceElements[i];
            // Anonymous inner classes such as OkGoHttpUtils$1 have a different class name, so
            // their frames count as outside this class.
            if (!traceElement.getClassName().equals(getClass().getName())) {
                element = traceElement;
                break;
            }
            if (i == l - 1) {
                element = traceElements[4];
            }
        }
        String tagFiledClassName = element.getClassName();
        // Keeps only the simple name: "com.example.Foo" gives "Foo", and a name with no dot stays
        // whole, since -1 + 1 is 0.
        tagFiledClassName = tagFiledClassName.substring(tagFiledClassName.lastIndexOf(".") + 1);
        final String tagFiledMethodName = element.getMethodName();
        final String fileName = element.getFileName();
        final int lineNumber = element.getLineNumber();
        sb.append("\t\t").append(tagFiledClassName).append(".").append(tagFiledMethodName).append("(")
                .append(fileName).append(":").append(lineNumber).append(")");
        return sb.toString();

    }

    private final static class ContentConvert implements Converter<String> {
        @Override
        public String convertResponse(okhttp3.Response response) throws Throwable {
            // The body is read once with string(); the error message is that body text, or the
            // status message when there is no body.
            if (response.code() >= 400) {
                String msg;
                ResponseBody body = response.body();
                if (body != null) {
                    msg = body.string();
                } else {
                    msg = response.message();
                }
                throw new HttpException(msg);
            }
            ResponseBody body = response.body();
            // A missing body becomes an empty string.
            return body != null ? body.string() : "";
        }
    }

}
