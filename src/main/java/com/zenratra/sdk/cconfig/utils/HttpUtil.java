/*
 * Sends JSON POSTs through a single OkHttpClient that is created on the first post and reused
 * after that, and turns each outcome into its own Response for a CallBack. Any HTTP answer goes to
 * onSuccess, with its code and body text. A failure to connect or to read the body goes to onError
 * with code -1. decodeData turns the config server's Base64 text back into UTF-8.
 */
package com.zenratra.sdk.cconfig.utils;

import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpUtil {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Created under the class lock on the first post and shared by all later posts.
     */
    private static OkHttpClient client;

    public interface CallBack {
        /** Every HTTP answer, whatever its code. */
        void onSuccess(Response response);

        /** A failure to connect or to read the answer. */
        void onError(Response response);
    }

    public static class Response {
        public int responseCode;
        public String responseContent;
        public String errorMessage;
    }

    /**
     * POSTs the JSON body on a background thread; the callback runs on that thread.
     */
    public static void post(String url, Map<String, String> headers, String body, boolean gzip, final CallBack callBack) {
        synchronized (HttpUtil.class) {
            if (client == null) {
                client = new OkHttpClient();
            }
        }
        Request request = new Request.Builder().url(url).post(RequestBody.create(body, JSON)).build();
        // enqueue returns at once; both callbacks run on OkHttp's dispatcher thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, okhttp3.Response answer) {
                Response response = new Response();
                // The code is recorded whatever it is, so answers such as 404 or 500 also reach
                // onSuccess.
                response.responseCode = answer.code();
                try {
                    // If reading the body fails, the call is treated as a failure and goes to
                    // onError with code -1.
                    response.responseContent = answer.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                } finally {
                    // Closes the answer on both paths; on the read-error path this happens after
                    // onFailure has run.
                    answer.close();
                }
                callBack.onSuccess(response);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Response response = new Response();
                // -1 means there was no HTTP code.
                response.responseCode = -1;
                // String.valueOf turns a null message into the text "null".
                response.errorMessage = String.valueOf(e.getMessage());
                callBack.onError(response);
            }
        });
    }

    /**
     * Undoes the config server's encoding: Base64 of UTF-8 JSON. Text that cannot be decoded gives
     * "".
     */
    public static String decodeData(String data) {
        try {
            // Malformed Base64 throws IllegalArgumentException, which is caught and gives "".
            return new String(Base64.decode(data, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
