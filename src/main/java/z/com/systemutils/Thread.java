/*
 * Provides background-work helpers under a class that shadows java.lang.Thread within this
 * package. SetImage.set2 downloads a URL on a new java.lang.Thread, writes the body to a file in
 * the cache directory, and hands the file path to CompleteFuncData on the main looper, so the
 * callback may touch views directly.
 */
package z.com.systemutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import z.com.basic.Log;

/**
 * 后台任务（注意：本包内 Thread 指这个类，JDK 的写 java.lang.Thread）
 */
public class Thread {

    /** 任务完成的回调 */
    public interface CompleteFuncData {
        void success(String result);
    }

    public static class SetImage {

        /**
         * 在后台下载图片到缓存目录，成功后在主线程回调文件路径；失败只记日志，不回调
         *
         * @param view           只用来取 Context，图片由回调自己设置
         * @param timeoutSeconds 连接和读取的超时（秒）
         * @param unused         未使用
         */
        public static void set2(ImageView view, final String url, final long timeoutSeconds, int unused,
                                final CompleteFuncData back) {
            // The application context is taken so the worker holds no reference to the view's
            // activity during the download.
            final Context context = view.getContext().getApplicationContext();
            final Handler handler = new Handler(Looper.getMainLooper());
            new java.lang.Thread(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection conn = null;
                    try {
                        // For example, timeoutSeconds 10 gives 10000 ms for both the connect and
                        // the read timeout.
                        int timeout = (int) (timeoutSeconds * 1000);
                        conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setConnectTimeout(timeout);
                        conn.setReadTimeout(timeout);
                        int code = conn.getResponseCode();
                        // Any status other than 200, such as 404 or 204, is thrown so that it
                        // takes the same log-only path as network errors.
                        if (code != HttpURLConnection.HTTP_OK) {
                            throw new IOException("HTTP " + code);
                        }
                        // The name comes from the URL's hash, so a repeated download of the same
                        // URL overwrites the same cache file.
                        final File file = new File(context.getCacheDir(), "zimg_" + Integer.toHexString(url.hashCode()));
                        InputStream in = conn.getInputStream();
                        OutputStream out = new FileOutputStream(file);
                        try {
                            byte[] buffer = new byte[8192];
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                            }
                        } finally {
                            out.close();
                            in.close();
                        }
                        // The post happens only after the file is fully written and closed, so the
                        // callback never receives a partly written file.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                back.success(file.getAbsolutePath());
                            }
                        });
                    } catch (IOException e) {
                        Log.e("SetImage " + url + ": " + e);
                    } finally {
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                }
            }).start();
        }
    }
}
