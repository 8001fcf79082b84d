// xUtils 2 stand-in (no registry serves it): HTTP with java.net.URL.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpUtils {

    /** GET bodies by url, answered from here until cleared. */
    public static final Map<String, String> sHttpCache = new ConcurrentHashMap<>();

    /**
     * The method argument is ignored, so every request is a GET.
     */
    public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        callBack.onStart();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // Unlike xUtils's HttpCache, whose entries expire, bodies here never expire.
                String body = sHttpCache.get(url);
                if (body == null) {
                    body = new String(download(url), StandardCharsets.UTF_8);
                    sHttpCache.put(url, body);
                }
                ResponseInfo<String> info = new ResponseInfo<>(body);
                main.post(() -> callBack.onSuccess(info));
            } catch (IOException e) {
                main.post(() -> callBack.onFailure(new HttpException(e), e.toString()));
            }
        }).start();
    }

    /** The url's body: an error status throws, as HttpURLConnection does. */
    static byte[] download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
