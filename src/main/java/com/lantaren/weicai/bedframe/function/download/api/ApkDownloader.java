/*
 * Downloads a file with Retrofit and RxJava, writes it to disk and reports progress along the way.
 * The constructor builds an OkHttp client whose interceptor sends progress to the listener, with a
 * 15-second connect timeout and retry on connection failure, then binds a Retrofit instance to the
 * base URL. downloadApk requests the URL on the io scheduler, turns the body into an InputStream,
 * writes it to the file on the computation scheduler, and delivers the result or any error to the
 * subscriber on the main thread.
 */
package com.lantaren.weicai.bedframe.function.download.api;

import android.support.annotation.NonNull;
import android.util.Log;

import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;

import com.lantaren.weicai.bedframe.function.download.DownloadException;
import com.lantaren.weicai.bedframe.function.download.DownloadInterceptor;
import com.lantaren.weicai.bedframe.function.download.ProgressListener;
import com.lantaren.weicai.bedframe.util.FileUtils;

import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.Subscriber;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class ApkDownloader{
    private static final String TAG = "DownloadAPI";
    private static final int TIMEOUT_SECONDS = 15;
    public Retrofit retrofit;
    public ApkDownloader(String baseUrl, ProgressListener listener){
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new DownloadInterceptor(listener))
                .retryOnConnectionFailure(true)
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

    }

    public void downloadApk(@NonNull String url, final File file, Subscriber subscriber){
        Log.d(TAG, "downloadAPK: "+url);
        rx.Observable<InputStream> streamObservable = retrofit.create(DownloadService.class)
                .downloadFile(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Func1<ResponseBody, InputStream>() {
                    @Override
                    public InputStream call(ResponseBody responseBody) {
                        return responseBody.byteStream();
                    }
                });
        // The stream is written to the file in doOnNext before onNext reaches the subscriber. By
        // the time the subscriber sees the InputStream, it has already been read to the end.
        streamObservable.observeOn(Schedulers.computation())
                .doOnNext(new rx.functions.Action1<InputStream>() {
                    @Override
                    public void call(InputStream inputStream) {
                        // An IOException during the write is rethrown as the unchecked
                        // DownloadException, so RxJava passes it to the subscriber's onError on
                        // the main thread.
                        try {
                            FileUtils.writeToFile(inputStream, file);
                        } catch (IOException e) {
                            e.printStackTrace();
                            throw new DownloadException(e.getMessage(), e);
                        }
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

}
