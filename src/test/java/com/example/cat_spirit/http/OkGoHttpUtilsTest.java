/*
 * Tests the OkGoHttpUtils request builder against an OkHttp MockWebServer that is started before
 * each test and shut down after it. One test checks that a JSON reply is parsed into the
 * callback's model type. It also checks that the request carries lang and token headers and
 * form-encoded params. The other test checks that an HTTP 500 reaches onError with the body as its
 * message. Callbacks run asynchronously, so each test collects into results and waits with
 * Await.until.
 */
package com.example.cat_spirit.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.example.cat_spirit.Await;
import com.example.cat_spirit.model.LoginModel;
import com.example.cat_spirit.model.SuccessModel;
import com.example.cat_spirit.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class OkGoHttpUtilsTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Collects whatever the callback delivers, whether a model or a Throwable, and the tests wait
     * until it is non-empty.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void postParsesTheReplyAndSendsLangAndToken() throws Exception {
        SpUtils.setToken("t-123");
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\",\"data\":{\"token\":\"abc\"}}"));
        OkGoHttpUtils.post(server.url("/api/user/login").toString())
                .params("account", "13800000000")
                .execute(new CommonCallBack<LoginModel>() {
                    @Override
                    public void onSuccess(LoginModel data) {
                        results.add(data);
                    }
                });
        Await.until(() -> !results.isEmpty());

        LoginModel model = (LoginModel) results.get(0);
        assertEquals(200, model.code);
        assertEquals("abc", model.data.token);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        // lang is cn with no language chosen, the same default the notice URL shows in
        // HomeFragmentTest.
        assertEquals("cn", request.getHeader("lang"));
        assertEquals("t-123", request.getHeader("token"));
        // Params travel form-encoded in the POST body.
        assertEquals("account=13800000000", request.getBody().readUtf8());
    }

    @Test
    public void http500ReachesOnError() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500).setBody("server down"));
        OkGoHttpUtils.post(server.url("/api/config").toString())
                .execute(new CommonCallBack<SuccessModel>() {
                    @Override
                    public void onSuccess(SuccessModel data) {
                        results.add(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        results.add(e);
                    }
                });
        Await.until(() -> !results.isEmpty());
        assertNotNull(results.get(0));
        assertTrue(results.get(0) instanceof Throwable);
        // The error's message is the raw reply body, not the status text.
        assertEquals("server down", ((Throwable) results.get(0)).getMessage());
    }
}
