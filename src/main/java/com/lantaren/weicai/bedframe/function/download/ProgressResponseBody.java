/*
 * Response body wrapper that passes the content type and length through from the wrapped body. On
 * the first source() call, it wraps the underlying source in a forwarding source that adds up the
 * bytes read and reports the running total to the listener after each read.
 */
package com.lantaren.weicai.bedframe.function.download;

import okhttp3.ResponseBody;
import okhttp3.MediaType;

import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

/**
 * <br/> FileName  :  ProgressResponseBody
 * <br/> Description  : 响应体
 */

public class ProgressResponseBody extends ResponseBody {
    private ResponseBody responseBody;
    private ProgressListener progressListener;
    private okio.BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody,ProgressListener progressListener){
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }
    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public okio.BufferedSource source() {
        if (bufferedSource == null){
            // The buffered source is built once and then cached, so later calls share the same
            // read position and the same byte counter.
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source){
        return new ForwardingSource(source) {
            long totalRead = 0l;

            @Override
            public long read(okio.Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink,byteCount);
                // A read that returns -1 marks the end of the stream: it adds nothing to the total
                // and reports done as true. The reported length can be -1 when the response gives
                // no length.
                totalRead += bytesRead != -1 ? bytesRead : 0;
                if (progressListener != null){
                    progressListener.onProgress(totalRead,responseBody.contentLength(),bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }
}
