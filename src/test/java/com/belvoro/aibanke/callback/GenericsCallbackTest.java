/*
 * Checks that GenericsCallback with a JsonGenericsSerializator turns a response body into the
 * callback's type argument. A String target gets the body text unchanged, and a
 * NetBean.EmptyResultEntity target gets code 1 and message "ok" read from the JSON. JSON cut off
 * after "code": makes parseNetworkResponse throw Gson's JsonSyntaxException. Each case builds its
 * OkHttp Response in memory, so no server is involved.
 */
package com.belvoro.aibanke.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.belvoro.aibanke.bean.NetBean;
import com.google.gson.JsonSyntaxException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class GenericsCallbackTest {
    private static final String BODY = "{\"code\":1,\"message\":\"ok\"}";

    /**
     * Cb is abstract, so every use is an anonymous subclass written with {}. Only such a subclass
     * keeps its type argument in its generic superclass at run time. onError and onResponse stay
     * empty because the tests call parseNetworkResponse directly.
     */
    abstract static class Cb<T> extends GenericsCallback<T> {
        Cb() {
            super(new JsonGenericsSerializator());
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(T response, int id) {
        }
    }

    /**
     * OkHttp's Response.Builder needs a request, protocol, code and message before build(), so
     * these get fixed values around the given body, typed application/json.
     */
    private static Response response(String body) {
        return new Response.Builder().request(new Request.Builder().url("http://localhost/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), body)).build();
    }

    @Test
    public void aStringTargetGetsTheRawBody() throws Exception {
        assertEquals(BODY, new Cb<String>() {}.parseNetworkResponse(response(BODY), 0));
    }

    @Test
    public void aBeanTargetIsParsedAndMalformedJsonThrows() throws Exception {
        NetBean.EmptyResultEntity bean = new Cb<NetBean.EmptyResultEntity>() {}.parseNetworkResponse(response(BODY), 0);
        assertEquals(1, bean.getCode());
        assertEquals("ok", bean.getMessage());
        assertThrows(JsonSyntaxException.class,
                () -> new Cb<NetBean.EmptyResultEntity>() {}.parseNetworkResponse(response("{\"code\":"), 0));
    }
}
