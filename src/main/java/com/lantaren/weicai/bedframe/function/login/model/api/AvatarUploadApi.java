/*
 * Retrofit multipart uploads returning an Observable of UploadImg: one call sends a name and a
 * single file part, the other a name and two file parts.
 */
package com.lantaren.weicai.bedframe.function.login.model.api;

import com.lantaren.weicai.bedframe.function.login.model.entity.UploadImg;

import okhttp3.RequestBody;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import rx.Observable;

/**
 * 功能描述： 上传图片
 */

public interface AvatarUploadApi {

    @Multipart
    @POST("upload/image")
    Observable<UploadImg> uploadHeadImg(@Part("name") String name, @Part("file") RequestBody file);

    /**
     * Each file travels in its own named part, file1 and file2.
     */
    @Multipart
    @POST("upload/images")
    Observable<UploadImg> uploadHeadImgParts(@Part("name") String name, @Part("file1") RequestBody file1,
                                             @Part("file2") RequestBody file2);
}
