/*
 * Downloads a URL to a file with one lazily built OkHttpClient. downFile enqueues an asynchronous
 * GET, and onResponse, on OkHttp's thread, streams the body into target + ".tmp". Progress is
 * posted at most every 100 ms. The copy is checked against the declared length, moved over the
 * target, and a final progress and onSuccess follow. Each failure path removes the partial file
 * where one was written and posts onFailure. All callbacks go through the MAIN handler, and a null
 * callback is skipped.
 */
package com.sytario.framework.download;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * File download over OkHttp. The body is written to saveDir + fileName through a temporary file
 * that replaces the target only when complete; every callback runs on the main thread.
 */
public class UpAndDownLoadBuilder {

    /**
     * Minimum time between two progress posts while reading, so the main thread is not flooded
     * with one message per 8 KB buffer.
     */
    private static final long PROGRESS_INTERVAL_MS = 100;

    /**
     * Read and written only under the class lock through client() and setClient. A client set
     * before the first download is used instead of the default one.
     */
    private static OkHttpClient sClient;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }

    /** Replaces the shared client (e.g. in tests). */
    public static synchronized void setClient(OkHttpClient client) {
        sClient = client;
    }

    /**
     * Downloads url into new File(saveDir, fileName). fileName may start with "/".
     * Returns the Call so a caller may cancel it.
     */
    public static Call downFile(String url, String saveDir, String fileName, final OnResponseCallBack callBack) {
        // A leading "/" is dropped so fileName stays relative to saveDir: "/a.apk" becomes
        // "a.apk".
        final File target = new File(saveDir, fileName.startsWith("/") ? fileName.substring(1) : fileName);
        Request request;
        try {
            // OkHttp's url() throws IllegalArgumentException for a malformed URL. The caller then
            // gets both a null Call and a posted onFailure.
            request = new Request.Builder().url(url).get().build();
        } catch (IllegalArgumentException e) {
            postFailure(callBack);
            return null;
        }
        Call call = client().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(callBack);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File tmp = new File(target.getPath() + ".tmp");
                try {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        postFailure(callBack);
                        return;
                    }
                    File dir = target.getParentFile();
                    // Missing parent folders are created; a failed mkdirs ends the download before
                    // anything is written.
                    if (dir != null && !dir.exists() && !dir.mkdirs()) {
                        postFailure(callBack);
                        return;
                    }
                    // contentLength is -1 when the server sends no length, and then the progress
                    // total falls back to the bytes read so far.
                    final long total = body.contentLength();
                    long current = 0;
                    long lastPost = 0;
                    byte[] buf = new byte[8192];
                    InputStream in = body.byteStream();
                    FileOutputStream out = new FileOutputStream(tmp);
                    try {
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            current += n;
                            long now = SystemClock.uptimeMillis();
                            if (now - lastPost >= PROGRESS_INTERVAL_MS) {
                                lastPost = now;
                                // With no length known, progress reads as current of current, for
                                // example 5000 of 5000.
                                postProgress(callBack, current, total > 0 ? total : current);
                            }
                        }
                        out.flush();
                    } finally {
                        out.close();
                        in.close();
                    }
                    // A body shorter or longer than its declared length is discarded. For example,
                    // 800 bytes read of 1000 deletes the .tmp and reports failure.
                    if (total > 0 && current != total) {
                        tmp.delete();
                        postFailure(callBack);
                        return;
                    }
                    // An existing file is removed first because File.renameTo onto an existing
                    // file is not guaranteed on every platform.
                    if (target.exists()) {
                        target.delete();
                    }
                    if (!tmp.renameTo(target)) {
                        tmp.delete();
                        postFailure(callBack);
                        return;
                    }
                    // One last progress post at the full size, since the throttle may have skipped
                    // the final chunk.
                    postProgress(callBack, current, total > 0 ? total : current);
                    final String path = target.getAbsolutePath();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onSuccess(path);
                            }
                        }
                    });
                } catch (IOException e) {
                    // A read, write or open error during the copy removes the partial .tmp file.
                    tmp.delete();
                    postFailure(callBack);
                } finally {
                    // The response is closed on every path, including the early returns above.
                    response.close();
                }
            }
        });
        return call;
    }

    private static void postProgress(final OnResponseCallBack callBack, final long current, final long total) {
        if (callBack == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onProgress(current, total);
            }
        });
    }

    private static void postFailure(final OnResponseCallBack callBack) {
        if (callBack == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure();
            }
        });
    }

    public interface OnResponseCallBack {
        void onProgress(long current, long total);

        void onSuccess(String path);

        void onFailure();
    }
}
