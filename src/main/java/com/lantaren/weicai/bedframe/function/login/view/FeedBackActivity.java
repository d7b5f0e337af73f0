/*
 * Collects feedback text and up to two pictures, then submits them. Pictures come from ImagePicker
 * through onActivityResult and are kept as file paths in pictures, which both the counter and
 * PictureAdapter read. On submit with no pictures the text goes straight to
 * AuthRepository.submitSuggestion. With pictures, AvatarRepository uploads them first, and the url
 * from a successful upload is sent along with the text. The screen closes only when the server
 * reports success.
 */
package com.lantaren.weicai.bedframe.function.login.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.dialog.ImagePicker;
import com.lantaren.weicai.bedframe.dialog.PhotoPreviewDialogFragment;
import com.lantaren.weicai.bedframe.function.base.ResultCallback;
import com.lantaren.weicai.bedframe.function.loading.LoadingSubscriber;
import com.lantaren.weicai.bedframe.function.login.model.AuthRepository;
import com.lantaren.weicai.bedframe.function.login.model.AvatarRepository;
import com.lantaren.weicai.bedframe.function.login.model.entity.UploadImg;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;
import com.lantaren.weicai.bedframe.function.start.BaseActivity;
import com.lantaren.weicai.bedframe.util.FilePathUtils;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 意见反馈：文字（最多 200 字）和图片（最多 2 张，先上传再随文字提交）
 */
public class FeedBackActivity extends BaseActivity {

    /**
     * Appears only in the counter's denominator: 37 typed characters show "37/200".
     */
    private static final int MAX_TEXT = 200;
    /**
     * Checked before the picker opens, which keeps pictures at no more than two entries.
     */
    private static final int MAX_PICTURES = 2;

    @BindView(R.id.feed_back_content_et)
    EditText feed_back_content_et;
    @BindView(R.id.importability_text_tv)
    TextView importability_text_tv;
    @BindView(R.id.h_recycler_view)
    RecyclerView h_recycler_view;
    @BindView(R.id.importability_pic_tv)
    TextView importability_pic_tv;
    @BindView(R.id.add_iv)
    ImageView add_iv;
    /**
     * File paths in the order they were added; the adapter, the counter and submit all read this
     * one list.
     */
    private final ArrayList<String> pictures = new ArrayList<>();
    /**
     * An inner class that reads pictures directly, so adding a path and calling
     * notifyDataSetChanged is all that a refresh needs.
     */
    private final PictureAdapter adapter = new PictureAdapter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_back_activity);
        ButterKnife.bind(this);
        h_recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        h_recycler_view.setAdapter(adapter);
        feed_back_content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the text as it stands, spaces included, although submit trims the text
                // before sending it.
                importability_text_tv.setText(s.length() + "/" + MAX_TEXT);
            }
        });
        showPictureCount();
    }

    @OnClick({R.id.add_iv, R.id.top_letf_back_iv, R.id.submit_ll})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.add_iv:
                // At two pictures a toast replaces the picker, so a third picture can never be
                // added.
                if (pictures.size() >= MAX_PICTURES) {
                    ToastUtil.showAtBottom(this, "最多添加" + MAX_PICTURES + "张图片", Toast.LENGTH_SHORT);
                } else {
                    ImagePicker.open(this);
                }
                break;
            case R.id.top_letf_back_iv:
                finish();
                break;
            case R.id.submit_ll:
                submit(feed_back_content_et.getText().toString().trim());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or camera adds nothing and shows nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        File file = null;
        // The album result needs data; a null Intent here, or any other request code, leaves file
        // null and ends at the missing-file toast.
        if (requestCode == ImagePicker.REQUEST_ALBUM && data != null) {
            Uri uri = data.getData();
            // SDK 19 and up resolve the Uri with getPathFromUri, and older versions with
            // getPathFromLegacyUri; a null path leaves file null.
            String path = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    ? FilePathUtils.getPathFromUri(this, uri) : FilePathUtils.getPathFromLegacyUri(this, uri);
            file = path == null ? null : new File(path);
        } else if (requestCode == ImagePicker.REQUEST_CAMERA) {
            // 拍照总写到同一个临时文件，换个名字保存，下一张才不会覆盖它
            file = new File(WeiCaiApplication.storageDir + System.currentTimeMillis() + ".png");
            // If renameTo fails, the new file does not exist, and the exists check below reports
            // it.
            new File(ImagePicker.TEMP_PATH).renameTo(file);
        }
        if (file == null || !file.exists()) {
            ToastUtil.showAtBottom(this, "图片文件不存在！", Toast.LENGTH_SHORT);
            return;
        }
        // The stored path is the one that was checked to exist.
        pictures.add(file.getPath());
        adapter.notifyDataSetChanged();
        showPictureCount();
    }

    private void showPictureCount() {
        importability_pic_tv.setText(pictures.size() + "/" + MAX_PICTURES);
    }

    /**
     * 有图片时先上传（一张或两张），再把返回的地址随文字提交
     */
    private void submit(final String content) {
        // Without pictures an empty picture string is submitted, and no upload happens.
        if (pictures.isEmpty()) {
            submitSuggestion(content, "");
            return;
        }
        LoadingSubscriber<UploadImg> subscriber = new LoadingSubscriber<UploadImg>(new ResultCallback<UploadImg>() {
            @Override
            public void onResult(UploadImg uploadImg) {
                // Only a success value of "1" goes on to submit; both the one-picture and
                // two-picture uploads deliver a single UploadImg, whose one url is what gets sent.
                if ("1".equals(uploadImg.getSuccess())) {
                    submitSuggestion(content, uploadImg.getObj().getUrl());
                } else {
                    ToastUtil.showAtBottom(FeedBackActivity.this, "图片上传失败！", Toast.LENGTH_SHORT);
                }
            }
        }, this);
        // Any count other than one takes the two-picture path, which reads indices 0 and 1; the
        // add limit keeps the list at two.
        if (pictures.size() == 1) {
            AvatarRepository.getInstance().uploadImage(subscriber, "意见反馈", new File(pictures.get(0)));
        } else {
            AvatarRepository.getInstance().uploadImages(subscriber, "意见反馈", new File(pictures.get(0)), new File(pictures.get(1)));
        }
    }

    private void submitSuggestion(String content, String picture) {
        // The last argument is "1" when a picture address is passed and "0" when picture is empty;
        // the "0" before the picture is a fixed value.
        AuthRepository.getInstance().submitSuggestion(new LoadingSubscriber<ResponseStatus>(new ResultCallback<ResponseStatus>() {
            @Override
            public void onResult(ResponseStatus responseStatus) {
                // Success needs status "200" and isSuccess; on failure the server's message, if
                // any, is toasted and the input stays for another try.
                if (responseStatus.getStatus().equals("200") && responseStatus.isIsSuccess()) {
                    ToastUtil.showAtBottom(FeedBackActivity.this, "提交成功！", Toast.LENGTH_SHORT);
                    finish();
                } else if (responseStatus.getErrorMessage() != null) {
                    ToastUtil.showAtBottom(FeedBackActivity.this, responseStatus.getErrorMessage().toString(), Toast.LENGTH_SHORT);
                }
            }
        }, this), content, "0", picture, picture.isEmpty() ? "0" : "1");
    }

    /**
     * 已选图片的缩略图，点击预览
     */
    private class PictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass around the
            // inflated item.
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_feed_back_pic, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ImageView pic_iv = (ImageView) holder.itemView;
            // Loads from the local file, cropped to fill the thumbnail.
            Glide.with(FeedBackActivity.this).load(new File(pictures.get(position))).centerCrop().into(pic_iv);
            pic_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putStringArrayList("picList", pictures);
                    // Read when the user clicks, not when the item is bound, so the position
                    // matches the tapped item even if the list changed in between.
                    args.putInt("position", holder.getAdapterPosition());
                    PhotoPreviewDialogFragment preview = new PhotoPreviewDialogFragment();
                    preview.setArguments(args);
                    preview.show(getSupportFragmentManager(), "photo_preview");
                }
            });
        }

        @Override
        public int getItemCount() {
            return pictures.size();
        }
    }
}
