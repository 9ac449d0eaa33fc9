// Stand-in helper for the AMap search SDK (com.amap.api.services, not served by Maven Central):
// not an AMap class. It asks the app's server stand-in for a reverse geocode:
// GET <base>/geocode/regeo?location=<lng,lat>, <base> = System property "smarthome.server"
// (default "http://127.0.0.1:8089/"), answer {"code":"200","data":{"formatAddress","city","district","adcode"}}.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class RegeoServer {

    /** Fields of one answer; null members were absent. */
    public static final class Answer {
        public String formatAddress;
        public String province;
        public String city;
        public String district;
        public String adcode;
    }

    /** Called on the main thread: answer is null when the call failed (error holds why). */
    public interface Callback {
        void onResult(Answer answer, String error);
    }

    private static OkHttpClient client;
    private static Handler mainHandler;

    private RegeoServer() {
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    private static synchronized Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static String baseUrl() {
        String base = System.getProperty("smarthome.server", "http://127.0.0.1:8089/");
        return base.endsWith("/") ? base : base + "/";
    }

    /** Runs the request on a background thread and delivers the result on the main thread. */
    public static void regeo(final double latitude, final double longitude, final Callback callback) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                Answer answer = null;
                String error = null;
                try {
                    answer = regeoBlocking(latitude, longitude);
                } catch (Exception e) {
                    error = e.getMessage() == null ? e.toString() : e.getMessage();
                }
                final Answer a = answer;
                final String err = error;
                main().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(a, err);
                    }
                });
            }
        }, "regeo");
        worker.setDaemon(true);
        worker.start();
    }

    public static Answer regeoBlocking(double latitude, double longitude) throws Exception {
        HttpUrl base = HttpUrl.parse(baseUrl());
        if (base == null) {
            throw new IllegalArgumentException("bad smarthome.server: " + baseUrl());
        }
        String location = String.format(Locale.US, "%.6f,%.6f", longitude, latitude);
        HttpUrl url = base.newBuilder()
                .addPathSegments("geocode/regeo")
                .addQueryParameter("location", location)
                .build();
        Request request = new Request.Builder().url(url).get().build();
        try (Response response = client().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new java.io.IOException("HTTP " + response.code());
            }
            JsonElement root = new JsonParser().parse(response.body().string());
            if (!root.isJsonObject()) {
                throw new java.io.IOException("not a JSON object");
            }
            JsonObject obj = root.getAsJsonObject();
            String code = str(obj, "code");
            if (!"200".equals(code)) {
                throw new java.io.IOException("code " + code + ": " + str(obj, "message"));
            }
            JsonElement data = obj.get("data");
            if (data == null || !data.isJsonObject()) {
                throw new java.io.IOException("no data");
            }
            JsonObject d = data.getAsJsonObject();
            Answer answer = new Answer();
            answer.formatAddress = str(d, "formatAddress");
            answer.province = str(d, "province");
            answer.city = str(d, "city");
            answer.district = str(d, "district");
            answer.adcode = str(d, "adcode");
            return answer;
        }
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
