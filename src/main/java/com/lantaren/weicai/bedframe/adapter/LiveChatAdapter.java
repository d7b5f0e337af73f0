/*
 * Shows chat messages in a RecyclerView, one row per entry of its own list: avatar and nickname on
 * every row, HTML content and a standalone picture only when present. Inline images in the HTML go
 * through UrlImageGetter, which hands Html.fromHtml a PlaceholderDrawable at once and starts an
 * ImageLoadTask that downloads the picture off the UI thread, then swaps it into that placeholder
 * and relayouts the TextView. Tapping the standalone picture opens ImageZoomDialogFragment with
 * its URL. Neither addChat nor addAll notifies the RecyclerView, so callers must do that.
 */
package com.lantaren.weicai.bedframe.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.dialog.ImageZoomDialogFragment;
import com.lantaren.weicai.bedframe.function.home.view.MainActivity;
import com.lantaren.weicai.bedframe.function.lecloud.model.entity.StrategyAdvise;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class LiveChatAdapter extends RecyclerView.Adapter<LiveChatAdapter.ViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    private List<StrategyAdvise.DataBean.ChatBean> chatList = new ArrayList<>();


    public LiveChatAdapter(Context context, List<StrategyAdvise.DataBean.ChatBean> chatList) {

        this.context = context;
        inflater = LayoutInflater.from(context);

        // A null argument gives an empty adapter; otherwise the elements are copied, so later adds
        // or removals on the caller's list are not seen here.
        this.chatList.addAll(null == chatList ? new ArrayList<StrategyAdvise.DataBean.ChatBean>() : chatList);


    }

    /**
     * Returns the internal list itself, not a copy, so changes made through it change what the
     * adapter shows once it is notified.
     */
    public List<StrategyAdvise.DataBean.ChatBean> getChatList() {
        return chatList;
    }

    public void addChat(StrategyAdvise.DataBean.ChatBean chatBean){

        chatList.add(chatBean);

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.live_chat_item, null);
        return new ViewHolder(convertView);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final StrategyAdvise.DataBean.ChatBean chatBean = chatList.get(position);

        Glide.with(context).load(chatBean.getHeadImg()).into(holder.user_avatar_iv);
        holder.user_nick_name_tv.setText(chatBean.getNickName());

        String content = chatBean.getContent();
        // Both branches set visibility because holders are recycled: a row with null or empty
        // content must hide a text and container that a previous row made visible.
        if (null != content && !content.equals("")){
            holder.content_tv.setVisibility(View.VISIBLE);
            holder.content_ll.setVisibility(View.VISIBLE);
            // Html.fromHtml calls the image getter once per img tag, so a message with two images
            // starts two separate downloads.
            holder.content_tv.setText(Html.fromHtml(chatBean.getContent(),new UrlImageGetter(context,holder.content_tv),null));
        }else {
            holder.content_tv.setVisibility(View.GONE);
            holder.content_ll.setVisibility(View.GONE);
        }


        final String imageUrl = chatBean.getImage();

        if (null != imageUrl && !imageUrl.equals("")){
            holder.icon_iv.setVisibility(View.VISIBLE);
            holder.icon_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageZoomDialogFragment imageZoomDialogFragment =new ImageZoomDialogFragment();
                    Bundle bundle=new Bundle();
                    bundle.putString("imgUrl",imageUrl);
                    imageZoomDialogFragment.setArguments(bundle);
                    // The cast requires the adapter's context to be a MainActivity; any other
                    // context throws ClassCastException on the first tap.
                    imageZoomDialogFragment.show(((MainActivity)context).getSupportFragmentManager(),"imgZoomFragment");
                }

            });

            Glide.with(context).load(imageUrl).into(holder.icon_iv);
        }else {
            holder.icon_iv.setVisibility(View.GONE);
        }


    }

    private void showToast(String msg) {
        ToastUtil.showAtBottom(context, msg, Toast.LENGTH_SHORT);
    }

    private void showError(ResponseStatus response) {
        Object error = response.getErrorMessage();

        if (error != null)
            showToast(error.toString());
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }


    /**
     * Appends after the current items; a null argument throws NullPointerException from
     * ArrayList.addAll.
     */
    public void addAll(ArrayList<StrategyAdvise.DataBean.ChatBean> chatBeans){
        chatList.addAll(chatBeans);
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.user_nick_name_tv)
        TextView user_nick_name_tv;

        @BindView(R.id.user_avatar_iv)
        ImageView user_avatar_iv;

        @BindView(R.id.icon_iv)
        ImageView icon_iv;

        @BindView(R.id.content_tv)
        TextView content_tv;

        @BindView(R.id.content_ll)
        LinearLayout content_ll;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Resolves img sources for Html.fromHtml against the TextView that will show the text, which
     * it must relayout once an image arrives.
     */
    class UrlImageGetter implements Html.ImageGetter {
        Context context;
        TextView textView;

        public UrlImageGetter(Context context,TextView textView) {
            this.context = context;
            this.textView = textView;
        }

        @Override
        public Drawable getDrawable(String url) {
            // The placeholder is returned synchronously and the task keeps a reference to it, so
            // the downloaded image can later be put into the very drawable the Spanned already
            // holds.
            PlaceholderDrawable placeholderDrawable = new PlaceholderDrawable(context);

            ImageLoadTask imageLoadTask = new ImageLoadTask(placeholderDrawable);
            imageLoadTask.execute(url);
            return placeholderDrawable;
        }

        public class ImageLoadTask extends AsyncTask<String, Void, Drawable> {
            PlaceholderDrawable placeholderDrawable;

            public ImageLoadTask(PlaceholderDrawable placeholderDrawable) {
                this.placeholderDrawable = placeholderDrawable;
            }

            @Override
            protected Drawable doInBackground(String... params) {
                return loadImage(params);
            }

            /**
             * 图片加载完成后回调的方法，它是在UI线程中被回调的，所以可以直接进行UI操作
             *@param drawable 异步加载的结果
             * */
            @Override
            protected void onPostExecute(Drawable drawable) {
                onImageLoaded(drawable);
            }

            /**
             * AsyncTask处理异步加载图片完成之后的操作（包括加载失败的情况）
             *
             * @param drawable 通过传入的url异步加载到的图片
             */
            protected void onImageLoaded(Drawable drawable) {
                // A null drawable, meaning the download or decoding failed, leaves the default
                // icon in place.
                if (drawable != null) {
                    placeholderDrawable.placeholder = drawable;

                    //TextView重新布局，这样才能更新目标Drawable的内容
                    textView.requestLayout();
                }
            }

            protected Drawable loadImage(String... params) {
                return loadBitmap(params[0]);
            }

            /**
             * 根据图片的URL来加载图片，
             *
             * @param url 图片来源的URL
             * @return Drawable 返回的是一个Drawable类型
             */
            public Drawable loadBitmap(String url) {
                Drawable drawable = null;
                try (InputStream is = new URL(url).openStream()) {
                    Rect bounds = getImageBounds(context);

                    // The bitmap is scaled to the square from getImageBounds whatever its aspect
                    // ratio, so a 200 by 100 picture with side n becomes n by n. If decodeStream
                    // returns null for data it cannot decode, createScaledBitmap throws and the
                    // catch below leaves the result null.
                    drawable = new BitmapDrawable(Bitmap.createScaledBitmap(BitmapFactory.decodeStream(is), bounds.right, bounds.bottom, true));
                    drawable.setBounds(bounds);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return drawable;
            }

        }

    }

    /**
     * A drawable whose content can be swapped after Html.fromHtml has placed it: draw delegates to
     * the current placeholder, first the default icon and later the downloaded image.
     */
    class PlaceholderDrawable extends BitmapDrawable {

        protected Drawable placeholder;

        public PlaceholderDrawable(Context context) {
            //占位用的图片
            setBounds(getImageBounds(context));
            placeholder = context.getResources().getDrawable(R.mipmap.default_user_icon);
            placeholder.setBounds(getImageBounds(context));
        }

        @Override
        public void draw(Canvas canvas) {
            if (placeholder != null) {
                placeholder.draw(canvas);
            }
        }
    }

    /**
     * Returns a square at the origin whose side is the integer resource i80, Rect(0, 0, side,
     * side); loadBitmap uses its right and bottom as width and height. The context must be an
     * Activity because of the cast.
     */
    public Rect getImageBounds(Context context) {
        ((Activity) context).getWindowManager().getDefaultDisplay();

        int defaultSmallHeight = context.getResources().getInteger(R.integer.i80);

        return new Rect(0, 0, defaultSmallHeight, defaultSmallHeight);
    }

}
