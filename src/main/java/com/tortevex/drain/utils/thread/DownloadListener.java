/*
 * Callback contract for a DownloadTask download: start, per-thread pause and progress, finish, and
 * failure or initialization errors with their exception.
 */
package com.tortevex.drain.utils.thread;

/** 文件下载监听器 */
public interface DownloadListener {
	void onStart(DownloadTask anAsyncDownloader);

	void onPause(DownloadTask anAsyncDownloader, long threadId);

	void onProgressing(DownloadTask anAsyncDownloader, long threadId);

	void onFinish(DownloadTask anAsyncDownloader);

	void onFailure(DownloadTask anAsyncDownloader, Exception e);
	
	void onInitialization(DownloadTask anAsyncDownloader,Exception e);
}
