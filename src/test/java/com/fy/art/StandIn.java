package com.fy.art;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

import stubserver.StubServer;

/** Test helper: the backend stand-in in this process, the app pointed at it, sign-in, and waiting for replies. */
public final class StandIn {
    public static final String PHONE = "13800000001";
    public static final String PASSWORD = "123456";

    private StandIn() {
    }

    /** A fresh stand-in from the seed file, with the app's "fy.server" setting pointing at it. */
    public static StubServer start() throws IOException {
        StubServer server = new StubServer(Paths.get("stubs/server/seed.json")).start(0);
        System.setProperty("fy.server", "http://127.0.0.1:" + server.port());
        return server;
    }

    /** Signs in through store/loginForApp and keeps the session in prefs "user" as the app does, with the store picked. */
    public static Map<String, Object> signIn(StubServer server, String storeId) throws Exception {
        String body = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + server.port() + "/store/loginForApp")
                .post(new FormBody.Builder().add("telephone", PHONE).add("password", PASSWORD).add("storeDevicePid", "").build())
                .build()).execute().body().string();
        JSONObject data = new JSONObject(body).getJSONObject("data");
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
                .putString("userid", data.getJSONObject("user").getString("id"))
                .putString("usertoken", data.getString("token"))
                .putString("storeId", storeId)
                .commit();
        return StubServer.find(server.table("users"), "phone", PHONE);
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting");
    }
}
