/*
 * Downloads one URL into a file by splitting it into byte ranges that parallel threads fetch.
 * start first sends a HEAD request on a background thread to learn the length and presize the
 * file. It then starts one fetch thread per range, and each thread writes at its own offset and
 * reports to done, which counts completions. Every listener call is posted to the main looper, and
 * each one dereferences the listener, so setTaskStatusListener must be called before start.
 */
package com.tortevex.drain.utils.thread;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads a file over HTTP into a folder, split into byte ranges fetched by several threads.
 * Listener calls arrive on the UI thread.
 */
public class AsyncDownloader extends DownloadTask {
    private final URL mUrl;
    private final File mFile;
    private final int mThreadCount;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DownloadListener mListener;
    private int mFinished;
    private boolean mFailed;

    public AsyncDownloader(String url, File dir, int threadCount) throws MalformedURLException {
        mUrl = new URL(url);
        // The file takes the last segment of the URL path, and an empty segment, as for the path
        // "/", gives "download".
        String name = new File(mUrl.getPath()).getName();
        mFile = new File(dir, name.length() > 0 ? name : "download");
        // A thread count below 1 becomes 1.
        mThreadCount = Math.max(1, threadCount);
    }

    public void setTaskStatusListener(DownloadListener listener) {
        mListener = listener;
    }

    @Override
    public String getFileFullPath() {
        return mFile.getAbsolutePath();
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long length;
                try {
                    HttpURLConnection head = (HttpURLConnection) mUrl.openConnection();
                    head.setRequestMethod("HEAD");
                    // getContentLengthLong returns -1 when the length is unknown, so that case and
                    // a zero length both fail before the file is created.
                    length = head.getContentLengthLong();
                    head.disconnect();
                    if (length <= 0) {
                        throw new IOException("no content length for " + mUrl);
                    }
                    RandomAccessFile file = new RandomAccessFile(mFile, "rw");
                    file.setLength(length);
                    file.close();
                } catch (final Exception e) {
                    // A setup failure posts onInitialization and then onFailure with the same
                    // exception, and no fetch thread starts.
                    post(new Runnable() { public void run() { mListener.onInitialization(AsyncDownloader.this, e); } });
                    post(new Runnable() { public void run() { mListener.onFailure(AsyncDownloader.this, e); } });
                    return;
                }
                post(new Runnable() { public void run() { mListener.onStart(AsyncDownloader.this); } });
                // Ceiling division: for example, length 10 with 3 threads gives part 4 and the
                // inclusive ranges 0-3, 4-7 and 8-9.
                long part = (length + mThreadCount - 1) / mThreadCount;
                for (int i = 0; i < mThreadCount; i++) {
                    long from = i * part;
                    fetch(i, from, Math.min(length, from + part) - 1);
                }
            }
        }).start();
    }

    private void fetch(final long threadId, final long from, final long to) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) mUrl.openConnection();
                    c.setRequestProperty("Range", "bytes=" + from + "-" + to);
                    InputStream in = c.getInputStream();
                    // Each thread opens its own RandomAccessFile on the shared file and seeks to
                    // its start offset, so every range lands at its own position.
                    RandomAccessFile file = new RandomAccessFile(mFile, "rw");
                    file.seek(from);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        file.write(buffer, 0, n);
                        // Posted after each buffer write, it carries the thread index, not a byte
                        // count.
                        post(new Runnable() { public void run() { mListener.onProgressing(AsyncDownloader.this, threadId); } });
                    }
                    file.close();
                    in.close();
                    done(null);
                } catch (Exception e) {
                    done(e);
                }
            }
        }).start();
    }

    /**
     * Synchronized because fetch threads finish concurrently. The first error sets mFailed and
     * posts onFailure once, and any later success or error is then ignored. As a result, onFinish
     * is posted only after every range has succeeded.
     */
    private synchronized void done(final Exception e) {
        if (mFailed) {
            return;
        }
        if (e != null) {
            mFailed = true;
            post(new Runnable() { public void run() { mListener.onFailure(AsyncDownloader.this, e); } });
        } else if (++mFinished == mThreadCount) {
            post(new Runnable() { public void run() { mListener.onFinish(AsyncDownloader.this); } });
        }
    }

    private void post(Runnable r) {
        mHandler.post(r);
    }
}
