package org.egret.runtime.zip;

/**
 * 解压监听
 */
public interface UnzipListener{

    /**
     * 解压进度
     * @param loadedSize
     * @param totalSize
     */
    void onProgress(int loadedSize, int totalSize);

    /**
     * 解压完成
     */
    void onComplete();

    /**
     * 解压错误
     * @param message
     */
    void onError(String message);
}
