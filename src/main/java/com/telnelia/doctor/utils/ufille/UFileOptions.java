/*
 * Builds download addresses for stored files and uploads files by HTTP PUT, both against a base
 * address read from the ufile.url system property on each call. getAuthUrl appends an Expires time
 * one hour ahead to a key or to a full address. putFile uploads on a new thread under a fresh
 * random key and hands the outcome back through a Handler on the main looper, so the Callback
 * always runs on the UI thread.
 */
package com.telnelia.doctor.utils.ufille;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import cn.ucloud.ufilesdk.Callback;

/**
 * UFile 文件存储：地址默认为 DEFAULT_URL，可由系统属性 ufile.url 指向别处
 */
public class UFileOptions {
    private static final String DEFAULT_URL = "https://files.service.example/ufile/";

    /**
     * Read on every call rather than cached, so setting the property later still redirects both
     * download and upload addresses.
     */
    private static String baseUrl() {
        return System.getProperty("ufile.url", DEFAULT_URL);
    }

    // 文件的下载地址（带有效期参数）
    public static String getAuthUrl(String key) {
        if (key == null) {
            return null;
        }
        // Expires is in Unix seconds: a call at 1,000,000,000 ms gives 1,000,000 + 3600 =
        // 1,003,600.
        long expires = System.currentTimeMillis() / 1000 + 3600;
        // Keys that already start with http are used as full addresses unchanged; others are
        // appended to the base.
        String url = key.startsWith("http") ? key : baseUrl() + key;
        return url + "?Expires=" + expires;
    }

    // 以新的 key 上传文件，在主线程回调结果
    public static void putFile(final File file, final String contentType, final Callback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The random UUID prefix keeps two uploads of files with the same name from
                // sharing a key; this key is what onSuccess reports.
                final String key = "photo/" + UUID.randomUUID().toString() + "_" + file.getName();
                boolean success;
                final JSONObject message = new JSONObject();
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(baseUrl() + key).openConnection();
                    connection.setRequestMethod("PUT");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", contentType);
                    try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                        byte[] buffer = new byte[8192];
                        // Copies the file in 8192-byte chunks until read reports the end of the
                        // file.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // Reading the response code completes the request; only 200 counts as success,
                    // so 201 or any other code goes to onFail with that code in message.
                    int code = connection.getResponseCode();
                    message.put("code", code);
                    success = code == HttpURLConnection.HTTP_OK;
                } catch (Exception e) {
                    // Any exception, such as a missing file or a refused connection, fails the
                    // upload, and message then holds no code.
                    success = false;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // success is assigned in both try and catch, so it is not effectively final; the
                // copy lets the posted Runnable capture it.
                final boolean done = success;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            callback.onSuccess(message, key);
                        } else {
                            callback.onFail(message);
                        }
                    }
                });
            }
        }).start();
    }
}
