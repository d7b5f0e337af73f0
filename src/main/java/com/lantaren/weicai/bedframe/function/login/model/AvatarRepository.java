/*
 * Uploads image files to the file service as multipart request bodies and returns the server's
 * UploadImg result to the caller's Subscriber on the Android main thread. The single instance
 * comes from getInstance, whose constructor builds the static AvatarUploadApi from RetrofitClient.
 * Each upload method wraps its files in RequestBody objects and hands the Observable to
 * subscribeUpload. subscribeUpload stores the Subscription that onDone cancels.
 */
package com.lantaren.weicai.bedframe.function.login.model;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.lantaren.weicai.bedframe.function.base.Callback;
import com.lantaren.weicai.bedframe.function.common.http.RetrofitClient;
import com.lantaren.weicai.bedframe.function.login.model.api.AvatarUploadApi;
import com.lantaren.weicai.bedframe.function.login.model.entity.UploadImg;

import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.io.File;

public class AvatarRepository implements Callback {

    private static AvatarRepository instance;
    private static AvatarUploadApi api;
    private Subscription subscription;

    private AvatarRepository() {
        RetrofitClient client = RetrofitClient.getInstance("http://file.service.example/");
        Retrofit retrofit = client.getRetrofit();
        api = retrofit.create(AvatarUploadApi.class);
    }

    public static AvatarRepository getInstance() {
        if (instance == null) {
            synchronized (AvatarRepository.class) {
                instance = new AvatarRepository();
            }
        }
        return instance;
    }

    public void uploadAvatar(Subscriber<UploadImg> subscriber, File file) {

        // Wraps the whole file as a request body with media type multipart/form-data.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // Uses a fixed name instead of a caller-supplied one; uploadImage is the variant that
        // takes the name as a parameter.
        Observable<UploadImg> upload = api.uploadHeadImg("更改头像", requestBody);

        subscribeUpload(upload, subscriber);
    }

    public void uploadImage(Subscriber<UploadImg> subscriber, String name, File file) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        Observable<UploadImg> upload = api.uploadHeadImg(name, requestBody);
        subscribeUpload(upload, subscriber);
    }

    public void uploadImages(Subscriber<UploadImg> subscriber, String name, File file, File file1) {

        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        RequestBody requestBody1 = RequestBody.create(MediaType.parse("multipart/form-data"), file1);
        // Sends both files in one request through uploadHeadImgParts, in the order file then
        // file1.
        Observable<UploadImg> upload = api.uploadHeadImgParts(name, requestBody, requestBody1);

        subscribeUpload(upload, subscriber);
    }

    private void subscribeUpload(Observable<UploadImg> observable, Subscriber<UploadImg> mBlockingSubscriber) {
        // Replaces the stored Subscription, so onDone only cancels the most recent upload; earlier
        // uploads keep running.
        subscription = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mBlockingSubscriber);
    }


    @Override
    public void onDone() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
