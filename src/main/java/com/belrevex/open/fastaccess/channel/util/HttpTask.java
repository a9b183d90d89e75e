/*
 * Sends one GET in the background on a shared thread pool, retries only on I/O failure, and hands
 * the body and status to its response on the main thread. Set the URL and retry count before
 * executing, since an AsyncTask runs only once.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A GET to the SDK server in the background. It is tried again on an I/O failure as many times
 * as set, and the answer is handed to the response on the main thread.
 */
public class HttpTask extends AsyncTask<Void, Void, String> {
    /**
     * A cached pool, so requests run side by side rather than on AsyncTask's serial default.
     */
    private static final Executor HTTP_TASK_EXECUTOR = Executors.newCachedThreadPool();
    private final AsyncHttpResponse response;
    private String url;
    private int retryTimes;
    /**
     * Written in the background and read in onPostExecute; -1 when every attempt failed.
     */
    private int status;

    public HttpTask(Context context, AsyncHttpResponse response) {
        this.response = response;
    }

    public HttpTask setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpTask setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
        return this;
    }

    public void executeOnHttpTaskExecutor() {
        executeOnExecutor(HTTP_TASK_EXECUTOR);
    }

    @Override
    protected String doInBackground(Void... params) {
        // With retryTimes 3 the attempts are times 0 to 3, and the fourth failure meets times >= 3
        // and gives up. Error statuses such as 500 count as answers, not failures, and are never
        // retried.
        for (int times = 0; ; times++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                status = connection.getResponseCode();
                // At 400 and above the body comes from the error stream, which can be null; the
                // loop then leaves the body empty.
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                connection.disconnect();
                return out.toString("UTF-8");
            } catch (IOException e) {
                LogUtil.e("http " + url + " failed " + (times + 1) + " times: " + e);
                if (times >= retryTimes) {
                    status = -1;
                    return e.toString();
                }
            }
        }
    }

    @Override
    protected void onPostExecute(String msg) {
        response.getMsg(status, msg);
    }
}
