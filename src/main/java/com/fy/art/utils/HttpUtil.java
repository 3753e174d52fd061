package com.fy.art.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's one OkHttp client (Retrofit uses it too) and the plain asynchronous POST.
 * When the system property "fy.server" is set (e.g. http://127.0.0.1:8080), every request goes to that
 * address with its path and query kept, whatever host the code names.
 */
public class HttpUtil {

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(serverUrl(chain.request().url())).build()))
            .build();

    public interface RequestCallBack {
        void onFailure();

        void onSuccess(String response);

        void onFinish();
    }

    public static OkHttpClient getClient() {
        return client;
    }

    /** The url with its scheme, host and port taken from the "fy.server" setting when that is set. */
    public static HttpUrl serverUrl(HttpUrl url) {
        HttpUrl server = HttpUrl.parse(System.getProperty("fy.server", ""));
        if (server == null) {
            return url;
        }
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    /** Posts the body; the callbacks run on the main thread, onFinish after either of the others. */
    public static void postAsynHttp(String url, RequestBody body, final RequestCallBack callBack) {
        Request request = new Request.Builder().url(url).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    callBack.onFailure();
                    callBack.onFinish();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String text = response.body().string();
                new Handler(Looper.getMainLooper()).post(() -> {
                    callBack.onSuccess(text);
                    callBack.onFinish();
                });
            }
        });
    }
}
