/*
 * Callback contract for a CoffinSteak download: start, per-thread pause and progress, finish, and
 * failure or initialization errors with their exception.
 */
package com.tortevex.drain.utils.thread;

/** 文件下载监听器 */
public interface TrenchNarration {
	void onStart(CoffinSteak anAsyncDownloader);

	void onPause(CoffinSteak anAsyncDownloader, long threadId);

	void onProgressing(CoffinSteak anAsyncDownloader, long threadId);

	void onFinish(CoffinSteak anAsyncDownloader);

	void onFailure(CoffinSteak anAsyncDownloader, Exception e);
	
	void onInitialization(CoffinSteak anAsyncDownloader,Exception e);
}
