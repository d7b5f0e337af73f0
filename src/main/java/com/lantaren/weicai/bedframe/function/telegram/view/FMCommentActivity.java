/*
 * Shows the comment list for the radio program, a header with the program now playing, and an
 * input box for new comments. onCreate binds the views, then loadData makes two independent
 * requests: comments (only when the network is up) and the program header. Their callbacks fill
 * the list adapter and the header, and set rotateAnimation. The play button toggles
 * WeiCaiApplication.isFmPlaying and mediaPlayer, which live on the application class, so the icon
 * and the spin follow that shared state. Sending needs a login, posts through TelegramRepository
 * with the stored session and appends the result locally. finish broadcasts EmptyNote2.
 */
package com.lantaren.weicai.bedframe.function.telegram.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.account.UserBean;
import com.lantaren.weicai.bedframe.adapter.FMCommentAdapter;
import com.lantaren.weicai.bedframe.database.UserDao;
import com.lantaren.weicai.bedframe.event.EmptyNote2;
import com.lantaren.weicai.bedframe.function.base.ResultCallback;
import com.lantaren.weicai.bedframe.function.loading.LoadingSubscriber;
import com.lantaren.weicai.bedframe.function.login.view.LoginActivity;
import com.lantaren.weicai.bedframe.function.login.view.LoginTransferActivity;
import com.lantaren.weicai.bedframe.function.start.BaseActivity;
import com.lantaren.weicai.bedframe.function.telegram.model.TelegramRepository;
import com.lantaren.weicai.bedframe.function.telegram.model.entity.Comment;
import com.lantaren.weicai.bedframe.function.telegram.model.entity.Program;
import com.lantaren.weicai.bedframe.function.telegram.model.entity.SingleComment;
import com.lantaren.weicai.bedframe.util.ActivityUtils;
import com.lantaren.weicai.bedframe.util.NetworkUtils;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 广播电台的评论列表界面
 */

public class FMCommentActivity extends BaseActivity {
    @BindView(R.id.play_fm_iv)
    ImageView play_fm_iv;
    @BindView(R.id.anchor_name_tv)
    TextView anchor_name_tv;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.comment_content_et)
    EditText comment_content_et;
    @BindView(R.id.send_tv)
    TextView send_tv;
    @BindView(R.id.net_exception_rl)
    RelativeLayout net_exception_rl;
    @BindView(R.id.anchor_avatar_iv)
    ImageView anchor_avatar_iv;
    @BindView(R.id.comment_recycler_view)
    RecyclerView comment_recycler_view;
    /**
     * Created in the program callback, so it stays null until the header loads; the play toggle
     * checks for that.
     */
    private Animation rotateAnimation;
    /**
     * Null until the comment request succeeds; a sent comment is appended through it only when it
     * is set.
     */
    private FMCommentAdapter commentAdapter;
    /**
     * The list handed to the adapter. A null list from the server is replaced by an empty one, so
     * the adapter always gets a list.
     */
    private List<Comment.DataBean> commentList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fm_commment);
        // Binding must come before loadData and initViews, which both read the bound views.
        ButterKnife.bind(this);
        loadData();
        initViews();
    }

    private void initViews() {
        //适配recycler view
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        comment_recycler_view.setLayoutManager(layoutManager);
        // Send stays disabled until the text watcher below sees non-blank text.
        send_tv.setClickable(false);
        comment_content_et.setMaxLines(5);
        comment_content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so whitespace-only input such as "   " keeps send gray and
                // unclickable. Clearing the box after a successful send also lands here and
                // disables send again.
                if (!comment_content_et.getText().toString().trim().equals("")) {
                    send_tv.setBackground(getResources().getDrawable(R.drawable.fill_bg_blue_yj));
                    send_tv.setTextColor(getResources().getColor(R.color._ffffff));
                    send_tv.setClickable(true);
                } else {
                    send_tv.setBackground(getResources().getDrawable(R.drawable.fill_bg_gray_yj));
                    send_tv.setTextColor(getResources().getColor(R.color._c7c7c7));
                    send_tv.setClickable(false);
                }
            }
        });
    }

    private void loadData() {
        // When offline, the error panel replaces the list and no comment request is made, but the
        // program header below is still requested.
        if (NetworkUtils.isNetworkAvailable(this)) {
            net_exception_rl.setVisibility(View.GONE);
            comment_recycler_view.setVisibility(View.VISIBLE);
            //请求评论数据
            TelegramRepository.getInstance().loadComments(new LoadingSubscriber<>(new ResultCallback<Comment>() {
                @Override
                public void onResult(Comment comment) {
                    // On a failed result nothing is shown and the adapter stays unset.
                    if (comment.isIsSuccess()) {
                        commentList = comment.getData();
                        if (commentList == null) {
                            commentList = new ArrayList<>();
                        }
                        commentAdapter = new FMCommentAdapter(FMCommentActivity.this, commentList);
                        comment_recycler_view.setAdapter(commentAdapter);
                    }
                }
            }, this));
        } else {
            net_exception_rl.setVisibility(View.VISIBLE);
            comment_recycler_view.setVisibility(View.GONE);
        }

        // Runs whether or not the network check above passed.
        TelegramRepository.getInstance().loadProgram(new LoadingSubscriber<Program>(new ResultCallback<Program>() {
            @Override
            public void onResult(Program program) {
                // Status is compared as the string "200"; any other value shows the server's error
                // message.
                if (program.getStatus().equals("200")) {
                    Program.DataBean.ProgramPlayingBean dataBean = program.getData().getProgramPlaying();
                    Glide.with(FMCommentActivity.this).load(dataBean.getCover()).into(anchor_avatar_iv);
                    // The linear interpolator makes the rotation run at a constant speed instead
                    // of easing in and out.
                    rotateAnimation = AnimationUtils.loadAnimation(FMCommentActivity.this, R.anim.anim_round_rotate);
                    LinearInterpolator lin = new LinearInterpolator();
                    rotateAnimation.setInterpolator(lin);
                    // When isFmPlaying is true, the avatar spins and the play icon shows. When
                    // false, the pause icon shows.
                    if (rotateAnimation != null && WeiCaiApplication.isFmPlaying) {
                        anchor_avatar_iv.startAnimation(rotateAnimation);
                    }
                    if (WeiCaiApplication.isFmPlaying) {
                        play_fm_iv.setBackgroundResource(R.mipmap.play_fm_iv);
                    } else {
                        play_fm_iv.setBackgroundResource(R.mipmap.pause_fm_iv);
                    }
                    title_tv.setText(dataBean.getContent());
                    anchor_name_tv.setText(dataBean.getHostNames());
                } else {
                    showError(program.getErrorMessage());
                }
            }
        }, this));
    }

    /**
     * Accepts any object and shows its toString text, falling back to a fixed failure message when
     * it is null.
     */
    private void showError(Object errorMessage) {
        if (null != errorMessage) {
            showToast(errorMessage.toString());
        } else {
            showToast("请求数据失败！");
        }
    }

    public void showToast(String msg) {
        ToastUtil.showAtBottom(this, msg, Toast.LENGTH_SHORT);
    }

    @OnClick({R.id.top_letf_back_iv, R.id.play_fm_iv, R.id.send_tv})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.top_letf_back_iv:
                finish();
                break;
            case R.id.play_fm_iv:
                // Toggles playback. It flips isFmPlaying, pauses or plays the shared mediaPlayer
                // when one exists, and sets the spin and icon to match.
                if (WeiCaiApplication.isFmPlaying) {
                    WeiCaiApplication.isFmPlaying = false;
                    //暂停时
                    if (null != WeiCaiApplication.mediaPlayer) {
                        WeiCaiApplication.mediaPlayer.pause();//暂停音频
                    }
                    // clearAnimation stops the spin; the next play starts it again from the same
                    // rotateAnimation.
                    anchor_avatar_iv.clearAnimation();
                    play_fm_iv.setBackgroundResource(R.mipmap.pause_fm_iv);
                } else {
                    //播放时
                    if (null != WeiCaiApplication.mediaPlayer) {
                        WeiCaiApplication.mediaPlayer.play();
                    }
                    WeiCaiApplication.isFmPlaying = true;
                    // The spin exists only once the program header has loaded.
                    if (rotateAnimation != null) {
                        anchor_avatar_iv.startAnimation(rotateAnimation);
                    }
                    play_fm_iv.setBackgroundResource(R.mipmap.play_fm_iv);
                }

                break;
            //发送
            case R.id.send_tv:
                // checkLoginStatus is called before isLoggedIn is read. A logged-out user goes to
                // LoginTransferActivity when isNetworkReady is false and to LoginActivity
                // otherwise, and return skips the send.
                WeiCaiApplication.checkLoginStatus();
                if (!WeiCaiApplication.isLoggedIn) {
                    if (!WeiCaiApplication.isNetworkReady) {
                        ActivityUtils.startActivity(this, LoginTransferActivity.class);
                    } else {
                        ActivityUtils.startActivity(this, LoginActivity.class);
                    }
                    return;
                }
                //请求服务器，发表评论

                UserDao mUserDao = new UserDao();
                // The first stored user supplies the login session sent with the comment.
                UserBean userBean = mUserDao.findFirst();
                String content = comment_content_et.getText().toString();
                // The untrimmed text is sent; the watcher has already kept the button disabled for
                // blank input.
                if (!content.equals("")) {
                    TelegramRepository.getInstance().sendComment(new Subscriber<SingleComment>() {
                        // Stream completion and errors are ignored, so a failed request shows no
                        // message.
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(SingleComment singleComment) {
                            // Status "200" with isSuccess adds the comment. Status "200" without
                            // success passes the whole result to showError. Any other status shows
                            // only a non-null server error message.
                            if (singleComment.getStatus().equals("200")) {
                                if (singleComment.isIsSuccess()) {
                                    showToast("发送成功！");
                                    comment_content_et.setText("");//清空
                                    Comment.DataBean data = new Comment.DataBean();
                                    SingleComment.DataBean singleData = singleComment.getData();
                                    data.setForX(singleData.getForX());
                                    data.setId(singleData.getId());
                                    data.setHeadImg(singleData.getHeadImg());
                                    data.setNickName(singleData.getNickName());
                                    // Keeps only the part of createOn after its first space, the
                                    // time. A createOn of "<day> 10:30:00" becomes "今天  10:30:00",
                                    // with two spaces from the two literals.
                                    data.setOnTime("今天 " + " " + singleData.getCreateOn().split(" ")[1]);
                                    Object singleDataContent = singleData.getContent();
                                    // A null content becomes an empty string instead of the text
                                    // "null".
                                    data.setContent(singleDataContent == null ? "" : singleDataContent.toString());
                                    // The new comment is added to the adapter and to
                                    // commentList locally, without reloading the list. Both exist
                                    // only once the comments have loaded.
                                    if (commentAdapter != null) {
                                        commentAdapter.addComment(data);
                                        commentAdapter.notifyDataSetChanged();
                                        commentList.add(data);
                                    }
                                } else {
                                    showError(singleComment);
                                }
                            } else {
                                showCommentError(singleComment);
                            }
                        }
                    }, content, userBean.getLoginSession());
                } else {
                    showToast("发送内容不能为空！");
                }

                break;
        }
    }

    /**
     * Unlike showError, shows nothing when the error message is null.
     */
    private void showCommentError(SingleComment result) {
        //错误对象
        Object errorMessage = result.getErrorMessage();

        if (null != errorMessage) {
            showToast(errorMessage.toString());
        }
    }


    /**
     * 结束当前Activity
     */
    @Override
    public void finish() {
        //通知该界面退出
        EventBus.getDefault().post(new EmptyNote2());
        // The post happens before the activity finishes, and both the back icon and the back key
        // below reach this method.
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, finish is called explicitly so EmptyNote2 is posted on
        // this path too.
        super.onBackPressed();
        finish();
    }
}
