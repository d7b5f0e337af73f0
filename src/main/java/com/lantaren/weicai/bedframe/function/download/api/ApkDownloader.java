package com.lantaren.weicai.bedframe.function.download.api;

import android.support.annotation.z;
import android.util.Log;

import c.ae;
import c.y;

import com.lantaren.weicai.bedframe.function.download.DownloadException;
import com.lantaren.weicai.bedframe.function.download.DownloadInterceptor;
import com.lantaren.weicai.bedframe.function.download.ProgressListener;
import com.lantaren.weicai.bedframe.util.FileUtils;

import e.d.o;
import e.i.e_2;
import e.i_2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * listener goes to a DownloadInterceptor on the client built here, so every body this Retrofit
 * reads reports its byte progress.
 */
public class ApkDownloader{
    private static final String TAG = "DownloadAPI";
    private static final int TIMEOUT_SECONDS = 15;
    public Retrofit retrofit;
    public ApkDownloader(String baseUrl, ProgressListener listener){
        y client = new y.a_2()
                .a(new DownloadInterceptor(listener))
                .c(true)
                .a(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .c();

        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

    }

    public void downloadApk(@z String url, final File file, i_2 subscriber){
        Log.d(TAG, "downloadAPK: "+url);
        // The body is handed on as an InputStream, not read into memory, so the file is written as
        // the bytes arrive.
        e.c_2<InputStream> stringObservable = retrofit.create(DownloadService.class)
                .downloadFile(url)
                .d(e_2.e())
                .g(e_2.e())
                .p(new o<ae, InputStream>() {
                    @Override
                    public InputStream call(ae responseBody) {
                        return responseBody.byteStream();
                    }
                });
        // The file is written before the value reaches subscriber. An IOException is rethrown as
        // the unchecked DownloadException because this callback cannot throw checked exceptions.
        stringObservable.a(e_2.d())
                .c(new e.d.c_2<InputStream>() {
                    @Override
                    public void call(InputStream inputStream) {
                        try {
                            FileUtils.writeToFile(inputStream, file);
                        } catch (IOException e) {
                            e.printStackTrace();
                            throw new DownloadException(e.getMessage(), e);
                        }
                    }
                })
                .a(e.a.b.a_2.a())
                .b(subscriber);
    }

}
