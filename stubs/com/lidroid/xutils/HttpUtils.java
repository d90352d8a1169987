// A small working replacement for xUtils 2's HttpUtils (no registry serves xUtils): send runs a
// real HTTP request on a background thread (a POST goes as multipart/form-data with the params'
// text and file parts) and reports start, upload progress and the String answer or the failure to
// the callback on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HttpUtils {

    private static final int TIMEOUT_MS = 15000;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * xUtils returns an HttpHandler that can cancel the request; this returns nothing, so a
     * started request cannot be stopped.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url,
            final RequestParams params, final RequestCallBack<T> callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        // Each call gets its own daemon thread instead of xUtils' shared thread pool, and no
        // response is cached.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final ResponseInfo<T> info = execute(method, url, params, callBack);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (final HttpException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        }, "HttpUtils");
        thread.setDaemon(true);
        thread.start();
    }

    @SuppressWarnings("unchecked")
    private <T> ResponseInfo<T> execute(HttpRequest.HttpMethod method, String url,
            RequestParams params, final RequestCallBack<T> callBack) throws HttpException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(method.name());
            // Params are sent only with POST, and always as multipart even when there are no
            // files, whereas xUtils sends plain fields URL-encoded when no file is added.
            if (method == HttpRequest.HttpMethod.POST && params != null) {
                writeMultipart(connection, params, callBack);
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = in == null ? "" : readAll(in);
            if (code >= 300) {
                throw new HttpException(code, connection.getResponseMessage());
            }
            return new ResponseInfo<T>((T) body, code);
        } catch (IOException e) {
            throw new HttpException(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void writeMultipart(HttpURLConnection connection, RequestParams params,
            final RequestCallBack<?> callBack) throws IOException {
        String boundary = "----xutils" + Long.toHexString(System.nanoTime());
        List<byte[]> heads = new ArrayList<byte[]>();
        List<File> files = new ArrayList<File>();
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : params.getStringParams().entrySet()) {
            text.append("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(e.getKey()).append("\"\r\n\r\n")
                    .append(e.getValue()).append("\r\n");
        }
        byte[] textBytes = text.toString().getBytes(StandardCharsets.UTF_8);
        long total = textBytes.length;
        for (Map.Entry<String, File> e : params.getFileParams().entrySet()) {
            String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + e.getValue().getName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
            byte[] headBytes = head.getBytes(StandardCharsets.UTF_8);
            heads.add(headBytes);
            files.add(e.getValue());
            total += headBytes.length + e.getValue().length() + 2;
        }
        byte[] end = ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        total += end.length;

        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        connection.setFixedLengthStreamingMode(total);
        OutputStream out = connection.getOutputStream();
        long sent = 0;
        out.write(textBytes);
        sent += textBytes.length;
        byte[] buffer = new byte[16 * 1024];
        for (int i = 0; i < files.size(); i++) {
            out.write(heads.get(i));
            sent += heads.get(i).length;
            InputStream in = new FileInputStream(files.get(i));
            try {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    sent += n;
                    postLoading(callBack, total, sent);
                }
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            sent += 2;
        }
        out.write(end);
        sent += end.length;
        out.flush();
        out.close();
        postLoading(callBack, total, sent);
    }

    private void postLoading(final RequestCallBack<?> callBack, final long total, final long current) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only upload progress is reported, always with isUploading true; unlike xUtils,
                // reading the answer makes no onLoading calls.
                callBack.onLoading(total, current, true);
            }
        });
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
