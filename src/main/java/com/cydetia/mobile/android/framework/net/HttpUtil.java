/*
 * Blocking HTTP GET helpers built on HttpURLConnection: one reads the whole body into a UTF-8
 * string, the other streams it into a file. Both share a private routine that rejects any status
 * other than 200 and copies the body in 8 KB chunks, so callers run them off the main thread.
 */
package com.cydetia.mobile.android.framework.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP 请求工具，在后台线程调用
 */
public class HttpUtil {

    /**
     * GET 请求，返回响应文本；非 200 的响应抛出 IOException
     */
    public static String get(String url) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        download(url, out);
        // Decodes as UTF-8 whatever charset the server declares.
        return out.toString("UTF-8");
    }

    /**
     * 下载到文件
     */
    public static void download(String url, File file) throws IOException {
        // Creates any missing parent folders before the file is opened.
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            download(url, out);
        } finally {
            // The file stream is closed whether or not the download throws.
            out.close();
        }
    }

    private static void download(String url, OutputStream out) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Ten-second limits apply to connecting and to each read wait; exceeding either throws an
        // IOException, which callers treat as a failure.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // Only 200 counts as success; for example, a 404 throws "HTTP 404: " followed by the
            // URL.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + ": " + url);
            }
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 at end of stream, and each chunk of up to 8192 bytes is written as
            // it arrives.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            in.close();
        } finally {
            // disconnect also runs when the status check throws.
            connection.disconnect();
        }
    }
}
