package com.lantaren.weicai.bedframe.function.download;

import c.ae;
import c.w;

import d.i;
import d.n;
import d.u;

import java.io.IOException;

/**
 * <br/> FileName  :  ProgressResponseBody
 * <br/> Description  : 响应体
 */

public class ProgressResponseBody extends ae {
    private ae responseBody;
    private ProgressListener progressListener;
    private d.e_2 bufferedSource;

    public ProgressResponseBody(ae responseBody,ProgressListener progressListener){
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }
    @Override
    public w contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public d.e_2 source() {
        // Wrapped once and cached, so repeated source() calls share one running total instead of
        // restarting progress at zero.
        if (bufferedSource == null){
            bufferedSource = n.a(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private u wrapSource(u source){
        return new i(source) {
            long totalRead = 0l;

            @Override
            public long read(d.c_2 sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink,byteCount);
                // -1 marks the end of the stream and is not added, so totalRead stays the byte
                // count and done is true only on that final read.
                totalRead += bytesRead != -1 ? bytesRead : 0;
                if (progressListener != null){
                    progressListener.onProgress(totalRead,responseBody.contentLength(),bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }
}
