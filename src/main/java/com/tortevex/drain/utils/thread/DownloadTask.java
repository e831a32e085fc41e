package com.tortevex.drain.utils.thread;

/**
 * A download task as its listener sees it.
 */
public abstract class DownloadTask {
    public abstract String getFileFullPath();
}
