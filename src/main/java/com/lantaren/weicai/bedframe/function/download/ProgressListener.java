package com.lantaren.weicai.bedframe.function.download;

/**
 * <br/> FileName  :  ProgressListener
 * <br/> Description  : 动态获取下载进度
 */

public interface ProgressListener {
    /**
     *
     * @param bytesRead 当前读取部分
     * @param contentLength 总长度
     * @param done          是否读取完成
     */
    void onProgress(long bytesRead,long contentLength,boolean done);
}
