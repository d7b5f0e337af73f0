/*
 * Shows a list of comments with nickname, time, content, avatar and a like icon, and sends a like
 * for a comment when its icon is tapped. Replies, marked by a non-zero toUserID, get a gray
 * background and the default avatar. The icon shows as liked when the comment's forX count is
 * positive or when likedMap records a like this adapter sent successfully. The map starts with
 * false for every comment passed to the constructor or to addComment. A like request first passes
 * a login check and then goes to TelegramRepository.addFavorite with the stored user's session.
 */
package com.lantaren.weicai.bedframe.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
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
import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.account.UserBean;
import com.lantaren.weicai.bedframe.database.UserDao;
import com.lantaren.weicai.bedframe.function.login.view.LoginActivity;
import com.lantaren.weicai.bedframe.function.login.view.LoginTransferActivity;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;
import com.lantaren.weicai.bedframe.function.telegram.model.TelegramRepository;
import com.lantaren.weicai.bedframe.function.telegram.model.entity.Comment;
import com.lantaren.weicai.bedframe.util.ActivityUtils;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FMCommentAdapter extends RecyclerView.Adapter<FMCommentAdapter.ViewHolder> {

    /**
     * 上下文，
     */
    private final Context context;
    /**
     * 数据集合
     */
    private final List<Comment.DataBean> comments = new ArrayList<>();
    private final LayoutInflater inflater;
    private final Drawable likedIcon;
    private final Drawable unlikedIcon;
    private final SharedPreferences prefs;
    /**
     * Keyed by the comment id as a string. Every bound comment needs an entry here, because
     * onBindViewHolder and the click handler unbox the looked-up value directly.
     */
    private Map<String, Boolean> likedMap = new HashMap<>();

    /**
     * 初始化数据adapter
     */
    public FMCommentAdapter(Context ctx, List<Comment.DataBean> data) {
        context = ctx;
        inflater = LayoutInflater.from(context);
        comments.addAll(data);
        likedIcon = context.getResources().getDrawable(R.mipmap.dz_selected_iv);
        unlikedIcon = context.getResources().getDrawable(R.mipmap.dz_unselected_iv);
        prefs = context.getSharedPreferences("app_sp_config", Context.MODE_PRIVATE);
        // Seeds likedMap so that every initial comment starts as not liked by this adapter.
        for (Comment.DataBean item : data) {
            likedMap.put(String.valueOf(item.getId()), false);
        }
    }

    @Override
    public FMCommentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fm_comment_item, null);
        return new FMCommentAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FMCommentAdapter.ViewHolder holder, int position) {
        final Comment.DataBean comment = comments.get(position);
        // A non-zero toUserID marks a reply, which gets a gray rounded background and the default
        // avatar. Top-level comments load the avatar and use a white background.
        if (comment.getToUserID() != 0) {
            holder.comment_ll.setBackground(context.getResources().getDrawable(R.drawable.fill_bg_gray_yj));
            // Clearing first cancels any Glide load still aimed at this recycled view, so it
            // cannot overwrite the default avatar set next.
            Glide.clear(holder.user_avatar_iv);
            holder.user_avatar_iv.setImageResource(R.mipmap.default_user_icon);
        } else {
            Glide.with(context).load(comment.getHeadImg()).into(holder.user_avatar_iv);
            holder.comment_ll.setBackgroundColor(context.getResources().getColor(R.color._ffffff));
        }
        holder.user_nick_name_tv.setText(comment.getNickName());
        holder.comment_time_tv.setText(comment.getOnTime());
        holder.comment_content_tv.setText(comment.getContent());
        // A positive forX shows the liked icon without checking likedMap. When forX is 0, a map
        // entry of true still shows the icon as liked.
        if (comment.getForX() > 0) {
            holder.dz_iv.setBackground(likedIcon);
        } else {
            boolean liked = likedMap.get(String.valueOf(comment.getId()));
            if (liked) {
                holder.dz_iv.setBackground(likedIcon);
            } else {
                holder.dz_iv.setBackground(unlikedIcon);
            }
        }

        holder.dz_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to LoginTransferActivity when isNetworkReady is false,
                // otherwise to LoginActivity, and no request is made.
                WeiCaiApplication.checkLoginStatus();
                if (!WeiCaiApplication.isLoggedIn) {
                    if (!WeiCaiApplication.isNetworkReady) {
                        ActivityUtils.startActivity(context, LoginTransferActivity.class);
                    } else {
                        ActivityUtils.startActivity(context, LoginActivity.class);
                    }
                } else {
                    // Only likedMap decides whether a request is sent. A comment shown as liked
                    // because of forX still sends one while its map entry is false.
                    boolean liked = likedMap.get(String.valueOf(comment.getId()));
                    if (!liked) {
                        UserDao dao = new UserDao();
                        UserBean currUser = dao.findFirst();
                        // The request carries the comment id and the login session of the first
                        // user stored through UserDao.
                        TelegramRepository.getInstance().addFavorite(new Subscriber() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Object o) {
                                // onError and onCompleted do nothing. Only an emitted
                                // ResponseStatus changes anything.
                                ResponseStatus status = (ResponseStatus) o;
                                handleResponse(status);
                            }

                            public void handleResponse(ResponseStatus status) {
                                // Success requires the status "200" and isSuccess true. The icon
                                // then turns liked, the server's data text is shown in a toast,
                                // and the map entry becomes true, which blocks further requests
                                // for this comment. Any other result shows the error message in a
                                // toast, if one exists.
                                if (status.getStatus().equals("200")) {
                                    if (status.isIsSuccess()) {
                                        holder.dz_iv.setBackground(likedIcon);
                                        showToast(status.getData());
                                        likedMap.put(String.valueOf(comment.getId()), true);
                                    } else {
                                        showError(status);
                                    }
                                } else {
                                    showError(status);
                                }
                            }
                        }, comment.getId(), currUser.getLoginSession());

                    } else {
                        // The toast reads as "already liked", and no request is sent.
                        showToast("已点过赞！");
                    }
                }
            }
        });
    }

    private void showToast(String message) {
        ToastUtil.showAtBottom(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * A null error message shows nothing.
     */
    private void showError(ResponseStatus status) {
        Object errorInfo = status.getErrorMessage();
        if (errorInfo != null) {
            showToast(errorInfo.toString());
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Puts the new comment at the front and keeps the rest in order: [A, B] plus C gives [C, A,
     * B]. The list is rebuilt in place and the RecyclerView is not notified here.
     */
    public void addComment(Comment.DataBean comment) {
        List<Comment.DataBean> data = new ArrayList<>();
        data.add(comment);
        data.addAll(this.comments);
        this.comments.clear();
        this.comments.addAll(data);
        likedMap.put(String.valueOf(comment.getId()), false);
    }

    /**
     * 自定义viewHolder
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.dz_iv)
        ImageView dz_iv;
        @BindView(R.id.comment_ll)
        LinearLayout comment_ll;
        @BindView(R.id.comment_time_tv)
        TextView comment_time_tv;
        @BindView(R.id.user_nick_name_tv)
        TextView user_nick_name_tv;
        @BindView(R.id.user_avatar_iv)
        ImageView user_avatar_iv;
        @BindView(R.id.comment_content_tv)
        TextView comment_content_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
