/*
 * Unchecked exception that carries a download failure's message together with its underlying
 * cause.
 */
package com.lantaren.weicai.bedframe.function.download;

/**
 * <br/> FileName  :  DownloadException
 */

public class DownloadException extends RuntimeException {
    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
