/*
 * Screen for the live radio stream, showing the playing program, the comment count, frequency bars
 * and a row of play/pause, comment and share-or-like buttons. onCreate binds views and registers
 * with EventBus. It then picks the like or share icon and creates or reuses the application-wide
 * media player through initPlayer. The bars are built once the top row has a measured width, and
 * two TelegramRepository requests fill the program and count. Play state is held both in the local
 * playing flag and the global WeiCaiApplication.isFmPlaying; resumePlayback and pausePlayback keep
 * animators, player and icons together, and EmptyNote2 events let other screens drive them.
 */
package com.lantaren.weicai.bedframe.function.telegram.view;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alivc.player.AccessKey;
import com.alivc.player.AccessKeyCallback;
import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.bumptech.glide.Glide;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.event.EmptyNote2;
import com.lantaren.weicai.bedframe.function.base.ResultCallback;
import com.lantaren.weicai.bedframe.function.loading.LoadingSubscriber;
import com.lantaren.weicai.bedframe.function.home.view.ControlFmVisibleEvent;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;
import com.lantaren.weicai.bedframe.function.start.BaseActivity;
import com.lantaren.weicai.bedframe.function.telegram.model.TelegramRepository;
import com.lantaren.weicai.bedframe.function.telegram.model.entity.Program;
import com.lantaren.weicai.bedframe.util.ActivityUtils;
import com.lantaren.weicai.bedframe.util.DateUtils;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import rx.Subscriber;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * fm 直播界面
 */
public class FMActivity extends BaseActivity {

    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.anchor_avatar_iv)
    ImageView anchor_avatar_iv;
    @BindView(R.id.anchor_name_tv)
    TextView anchor_name_tv;
    @BindView(R.id.program_tv)
    TextView program_tv;
    @BindView(R.id.comment_num_tv)
    TextView comment_num_tv;
    @BindView(R.id.top_frequency_ll)
    LinearLayout top_frequency_ll;
    @BindView(R.id.bottom_frequency_ll)
    LinearLayout bottom_frequency_ll;
    @BindView(R.id.fm_pop)
    RelativeLayout fm_pop;//节目信息弹窗
    @BindView(R.id.bottom_arrow_black_iv)
    ImageView bottom_arrow_black_iv;
    @BindView(R.id.comment_fm_iv)
    ImageView comment_fm_iv;
    @BindView(R.id.play_fm_iv)
    ImageView play_fm_iv;
    @BindView(R.id.share_fm_iv)
    ImageView share_fm_iv;
    @BindView(R.id.rl_top)
    RelativeLayout rl_top;

    /**
     * Assigned only when the player is first created; on later visits it stays null.
     */
    private SurfaceView surfaceView;
    /**
     * Set only by a successful program response; the program list button checks it for null.
     */
    private Program.DataBean programData;
    private TelegramRepository telegramRepository;
    //向上动画
    private boolean animateUp = true;
    //保存动画指针列表
    private List<ValueAnimator> animators = new ArrayList<>();
    //播放状态
    private boolean playing = true;
    //UM 分享回调监听
    private ShareBoardlistener shareListener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            // Every platform picked on the board gets the same web link card: fixed title, the app
            // icon as thumbnail and the description string resource.
            UMWeb web = new UMWeb("http://m.fmapp.example/radio/fm");
            UMImage image = new UMImage(FMActivity.this, R.mipmap.app_icon_right_angle_iv);
            web.setTitle("晨光FM");
            web.setThumb(image);
            web.setDescription(getString(R.string.fm_share_content_text));
            new ShareAction(FMActivity.this).withMedia(web)
                    .setPlatform(share_media)
                    .share();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fm);
        // Binding must come before any of the view fields are used below.
        ButterKnife.bind(this);
        // The check avoids a second register call, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //根据点赞模式设置点赞图标
        if (WeiCaiApplication.isNetworkReady) {
            // When isNetworkReady is set, the right-hand button is a like toggle whose state
            // persists in shared preferences; otherwise it is a share button. The click handler
            // reads the same file and key, so the names must match.
            boolean flag = getSharedPreferences("app_sp_config", MODE_PRIVATE).getBoolean("fm_dianzan_flag", false);
            if (flag) {
                share_fm_iv.setBackgroundResource(R.mipmap.heart_red_iv);
            } else {
                share_fm_iv.setBackgroundResource(R.mipmap.heart_gray_iv);
            }
        } else {
            share_fm_iv.setBackgroundResource(R.mipmap.share_fm_iv);
        }
        //初始化播放器
        initPlayer();
        //设置动画条
        top_frequency_ll.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed on its first call so the bars are built once; otherwise each
                        // later layout pass would add another full set.
                        top_frequency_ll.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        // The width is only known after layout, which is why the bars are built
                        // here and not directly in onCreate.
                        int realWidth = top_frequency_ll.getMeasuredWidth();
                        //添加顶部动画(包括动画间隔动画开始时间默认动画细节设置)
                        addTopBars(realWidth);
                        //添加底部(只包括间隔设置)
                        addBottomBars(realWidth);
                    }
                });

        //加载节目数据和评论总数
        telegramRepository = TelegramRepository.getInstance();
        // LoadingSubscriber wraps the callback together with this activity; onResult runs on the
        // main thread because the repository observes there.
        telegramRepository.loadProgram(new LoadingSubscriber<Program>(new ResultCallback<Program>() {
            @Override
            public void onResult(Program program) {
                // The status is compared as a string; any other value shows the server's error
                // message and leaves the views unfilled.
                if (program.getStatus().equals("200")) {
                    programData = program.getData();
                    Program.DataBean.ProgramPlayingBean programPlaying = programData.getProgramPlaying();
                    //设置fm界面数据
                    Glide.with(FMActivity.this).load(programPlaying.getCover()).into(anchor_avatar_iv);
                    title_tv.setText(programPlaying.getContent());
                    anchor_name_tv.setText(programPlaying.getHostNames());
                    // The label is the fixed prefix plus today's date as formatted by DateUtils.
                    program_tv.setText("节目单" + DateUtils.formatDate(System.currentTimeMillis()));
                } else {
                    showToast(program.getErrorMessage());
                }
            }
        }, this));
        // Errors and completion are ignored, so the count view keeps its layout text when this
        // request fails.
        telegramRepository.loadTotal(new Subscriber<ResponseStatus>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ResponseStatus responseStatus) {
                updateCommentCount(responseStatus);
            }

            /**
             * 更新评论数目
             * @param status
             */
            public void updateCommentCount(ResponseStatus status) {
                if (status.isIsSuccess()) {
                    // parseInt throws on a non-numeric data string. Counts of 100 or more show as
                    // 99+, e.g. 150 shows 99+ while 42 shows 42.
                    int count = Integer.parseInt(status.getData());
                    if (count >= 100) {
                        comment_num_tv.setText("99+");
                    } else {
                        comment_num_tv.setText(String.valueOf(count));
                    }
                }
            }

            ;
        });

    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        // The player is application-wide and built only once. Later visits reuse it and only bring
        // the icons in line with isFmPlaying; every visit gives it this screen's listeners.
        if (WeiCaiApplication.mediaPlayer == null) {
            // The surface is looked up only when the player is first created, since the player
            // keeps the view it was built with.
            surfaceView = (SurfaceView) findViewById(R.id.video_view);
            // 初始化方法
            AliVcMediaPlayer.init(this, "YOUR_BUSINESS_ID", new AccessKeyCallback() {
                @Override
                public AccessKey getAccessToken() {
                    return new AccessKey("", "");
                }
            });
            // 创建播放器
            WeiCaiApplication.mediaPlayer = new AliVcMediaPlayer(this, surfaceView);
            // 设置播放窗口缩放模式
            WeiCaiApplication.mediaPlayer.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);

            //自适应窗口大小，裁剪显示
            WeiCaiApplication.mediaPlayer.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);

            // 设置解码器
            WeiCaiApplication.mediaPlayer.setDefaultDecoder(0);
            // 设置视频源
            WeiCaiApplication.mediaPlayer.prepareAndPlay("rtmp://radio.fmapp.example/AppName/StreamName?auth_key=YOUR_AUTH_KEY");

            // Set as soon as playback is requested; later visits and addTopBars read it to decide
            // whether to show the playing state and start the bars.
            WeiCaiApplication.isFmPlaying = true;

            WeiCaiApplication.mediaPlayer.setPreparedListener(new MediaPlayer.MediaPlayerPreparedListener() {
                @Override
                public void onPrepared() {
                    WeiCaiApplication.mediaPlayer.play();
                }
            });
            WeiCaiApplication.mediaPlayer.setBufferingUpdateListener(new MediaPlayer.MediaPlayerBufferingUpdateListener() {
                @Override
                public void onBufferingUpdateListener(int percent) {
                }
            });
            play_fm_iv.setBackgroundResource(R.mipmap.play_fm_iv);
        } else if (WeiCaiApplication.isFmPlaying) {
            // Both branches bring this screen's local flag and icons in line with the global flag
            // left by whichever screen last changed it.
            playing = true;//状态正常
            WeiCaiApplication.isFmPlaying = true;
            bottom_arrow_black_iv.setBackground(getResources().getDrawable(R.mipmap.bottom_arrow_black_iv));
            play_fm_iv.setBackgroundResource(R.mipmap.play_fm_iv);
        } else {
            playing = false;//状态为暂停
            WeiCaiApplication.isFmPlaying = false;
            bottom_arrow_black_iv.setBackground(getResources().getDrawable(R.mipmap.del_iv));
            play_fm_iv.setBackgroundResource(R.mipmap.pause_fm_iv);
        }
        // Set on every visit so player errors and buffering messages reach this screen's toasts
        // and flags.
        WeiCaiApplication.mediaPlayer.setErrorListener(new FMActivity.PlayerErrorListener());
        WeiCaiApplication.mediaPlayer.setInfoListener(new FMActivity.PlayerInfoListener());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the event subscription and animators end here; the shared player keeps its state
        // for the next visit.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The bars repeat forever, so they end with the screen.
        for (ValueAnimator animator : animators) {
            animator.cancel();
        }
    }

    /**
     * 监听播放状态变化
     *
     * @param event
     */
    @Subscribe
    public void onEventNotityFMActivityStatus(EmptyNote2 event) {
        // Brings this screen in line with the global isFmPlaying flag when another screen changes
        // it.
        if (WeiCaiApplication.isFmPlaying) {
            resumePlayback();
        } else {
            pausePlayback();
        }
    }

    /**
     * Shows the object's text, or a fixed failure message when msg is null, which is how the
     * program list reports missing data.
     */
    private void showError(Object msg) {
        if (msg != null) {
            showToast(msg.toString());
        } else {
            showToast("请求数据失败！");
        }
    }

    public void showToast(String tip) {
        ToastUtil.showAtBottom(this, tip, Toast.LENGTH_SHORT);
    }

    /**
     * 不同布局的点击事件
     *
     * @param v
     */
    @OnClick({R.id.rl_top, R.id.program_rl, R.id.comment_fm_iv, R.id.play_fm_iv, R.id.share_fm_iv})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.rl_top://顶部按钮返回
                // Goes through onBackPressed so that ControlFmVisibleEvent is posted for this path
                // too.
                onBackPressed();
                break;
            //节目单弹窗
            case R.id.program_rl:
                // programData is still null if the program request has not succeeded, and the list
                // needs it.
                if (programData == null) {
                    showError(null);
                    break;
                }
                // The popup is shown at the bottom of fm_pop while the window drops to half alpha;
                // the dismiss listener brings it back to full alpha and clears the dim flag.
                ProgramPopupWindow popFm = new ProgramPopupWindow(this, programData);
                popFm.showAtLocation(fm_pop, Gravity.BOTTOM, 0, 0);
                popFm.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setWindowAlpha(1f);
                    }
                });
                setWindowAlpha(0.5f);
                break;
            //启动评论页
            case R.id.comment_fm_iv:
                ActivityUtils.startActivity(this, FMCommentActivity.class);
                break;
            //播放 暂停切换
            case R.id.play_fm_iv:
                // Toggles on the local flag; both helpers set playing, and the new value is then
                // copied to the global flag so other screens and later visits see it.
                if (playing) {
                    pausePlayback();
                } else {
                    resumePlayback();
                }
                WeiCaiApplication.isFmPlaying = playing;
                break;
            //分享/点赞按钮
            case R.id.share_fm_iv:
                //点赞模式下切换点赞图标，否则分享
                if (WeiCaiApplication.isNetworkReady) {
                    // Like mode only swaps the icon and the stored flag, with nothing sent to the
                    // server; commit writes synchronously on the main thread.
                    SharedPreferences preferences = getSharedPreferences("app_sp_config", MODE_PRIVATE);
                    //已经点赞
                    if (preferences.getBoolean("fm_dianzan_flag", false)) {
                        share_fm_iv.setBackgroundResource(R.mipmap.heart_gray_iv);
                        preferences.edit().putBoolean("fm_dianzan_flag", false).commit();
                        return;
                    }
                    share_fm_iv.setBackgroundResource(R.mipmap.heart_red_iv);
                    preferences.edit().putBoolean("fm_dianzan_flag", true).commit();
                    // Returning here means the share board below is reached only when
                    // isNetworkReady is false.
                    return;
                }
                //使用共享面板
                new ShareAction(this).setDisplayList(
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE)
                        .setShareboardclickCallback(shareListener)
                        .open();
                break;
            default:
                break;
        }
    }


    /**
     * 恢复所有动画和音频
     */
    private void resumePlayback() {
        // start replays each animator from its first value after its random start delay, because
        // pausePlayback cancels them rather than pausing them.
        for (ValueAnimator animator : animators) {
            animator.start();
        }
        // The null check covers calls made before the player has been created.
        if (WeiCaiApplication.mediaPlayer != null)
            WeiCaiApplication.mediaPlayer.play();
        playing = true;
        play_fm_iv.setBackgroundResource(R.mipmap.play_fm_iv);
        bottom_arrow_black_iv.setBackground(getResources().getDrawable(R.mipmap.bottom_arrow_black_iv));
    }

    /**
     * 暂停所有动画和音频
     */
    private void pausePlayback() {
        // cancel stops each bar at whatever height it had reached.
        for (ValueAnimator animator : animators) {
            animator.cancel();
        }
        playing = false;
        if (WeiCaiApplication.mediaPlayer != null)
            WeiCaiApplication.mediaPlayer.pause();
        play_fm_iv.setBackgroundResource(R.mipmap.pause_fm_iv);
        bottom_arrow_black_iv.setBackground(getResources().getDrawable(R.mipmap.del_iv));
    }


    /**
     * 调暗背景
     */
    public void dimWindow() {
        // Steps alpha from 0.0025 (i = 1) up to 0.5 (i = 200) in 200 updates, all in one call with
        // no delay between steps.
        WindowManager.LayoutParams layoutParams = getWindow()
                .getAttributes();
        for (int i = 1; i <= 200; i++) {
            layoutParams.alpha = 0.5f * ((float) i / 200);
            getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * 背景高亮
     */
    public void restoreWindow() {
        // Steps alpha from 0.5025 (i = 1 gives 0.5 * 0.005 + 0.5) up to 1.0 in 200 updates, again
        // with no delay between steps.
        WindowManager.LayoutParams layoutParams = getWindow()
                .getAttributes();
        for (int i = 1; i <= 200; i++) {
            layoutParams.alpha = (0.5f * ((float) i / 200) + 0.5f);
            getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * 设置窗口透明度，不透明时取消背景变暗
     *
     * @param alpha
     */
    public void setWindowAlpha(float alpha) {
        // Only exactly 1.0 clears the dim flag; any other value, 0.99 included, keeps it set. The
        // program popup uses 0.5 while open and 1 on dismiss.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        if (alpha == 1.0f) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    @Override
    public void onBackPressed() {
        // Posts ControlFmVisibleEvent on every back navigation, including the top bar's;
        // overridePendingTransition after finish gives no enter animation and the close animation
        // for exit.
        super.onBackPressed();
        EventBus.getDefault().post(new ControlFmVisibleEvent());
        finish();
        overridePendingTransition(0, R.anim.close);
    }

    /**
     * Maps player error codes to toasts; only 504 also changes state, forcing both flags false and
     * pausing animators and player. Codes not listed are ignored.
     */
    class PlayerErrorListener implements MediaPlayer.MediaPlayerErrorListener {
        @Override
        public void onError(int what, int extra) {
            switch (what) {
                case 400:
                    showToast("非法状态！");
                    break;
                case 401:
                    showToast("视频资源或网络不可用！");
                    break;
                case 402:
                    showToast("无此操作权限！");
                    break;
                case 501:
                    showToast("未知错误！");
                    break;
                case 504:
                    // pausePlayback sets playing as well, but it does not touch the global flag,
                    // which is why that is cleared here.
                    playing = false;
                    WeiCaiApplication.isFmPlaying = false;
                    pausePlayback();
                    showToast("视频资源或网络不可用！");
                    break;
                case 505:
                    showToast("无支持的解码器！");
                    break;
                case 509:
                    showToast("未鉴权！");
                    break;
                case 510:
                    showToast("资源访问失败！");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only info code 101 is handled, with a long buffering toast; other codes are ignored.
     */
    class PlayerInfoListener implements MediaPlayer.MediaPlayerInfoListener {
        @Override
        public void onInfo(int what, int extra) {
            switch (what) {
                case 101:
                    ToastUtil.showAtBottom(FMActivity.this, "缓冲中．．．", Toast.LENGTH_LONG);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 为上框添加动画条
     */
    private void addTopBars(int realWidth) {
        //上下条 动画间隔宽度
        int barSlotWidth = getResources().getInteger(R.integer.fm_anim_i12);
        // Each bar takes this width plus an equal left margin. The bar count is realWidth divided
        // by the slot width, so a 600px row with a step of 15 gives 40 bars. The step resource
        // must not be zero.
        int barWidth = getResources().getInteger(R.integer.fm_anim_i6);
        int minBarHeight = 20;
        // Flips on each call. From the initial true the first call sets it to false, so those bars
        // animate from minBarHeight up to their random height and back.
        animateUp = !animateUp;
        for (int i = 0; i < realWidth / barSlotWidth; ++i) {

            //默认展示高度  drawMax 在20到119之间
            final double ran = Math.random() * 100;
            int drawMax = (int) ran + 20;

            int height = drawMax;
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(barWidth, height);
            //间隔宽度
            params.leftMargin = barWidth;

            // Bottom gravity anchors each bar to the row's base, so changing its height moves only
            // its top edge.
            params.gravity = Gravity.BOTTOM;
            final View bar = new View(this);

            // The first ten and last ten bars take the lighter colour and the rest the middle
            // colour; with 40 bars, indices 0-9 and 30-39 are light and 10-29 are middle. With 20
            // bars or fewer, every bar falls in one of the two outer branches.
            if (i <= 9) {
                bar.setBackgroundColor(getResources().getColor(R.color._dbebff));
            } else if (i >= realWidth / barSlotWidth - 10) {
                bar.setBackgroundColor(getResources().getColor(R.color._dbebff));
            } else if (i > 9 && i < realWidth / barSlotWidth - 10) {
                bar.setBackgroundColor(getResources().getColor(R.color._aed1fd));
            }

            bar.setLayoutParams(params);
            top_frequency_ll.addView(bar);

            ValueAnimator animator;
            // 动画效果
            if (animateUp) {
                // Reached only when addTopBars has run an even number of times on this instance;
                // these bars start at their random height and shrink toward minBarHeight.
                animator = ValueAnimator.ofInt(height, minBarHeight);
            } else {
                animator = ValueAnimator.ofInt(minBarHeight, height);
            }

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // The int cast holds because the animator was built with ofInt; requestLayout
                    // makes the new height take effect.
                    int animatedValue = (int) valueAnimator.getAnimatedValue();
                    bar.getLayoutParams().height = animatedValue;
                    bar.requestLayout();
                }
            });

            // Each 800 ms leg reverses forever between the two heights after a random delay of 0
            // to 1499 ms, so the bars move out of step.
            animator.setDuration(800);
            long ran1 = (long) (Math.random() * 1500);
            animator.setStartDelay(ran1);
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            // A paused screen still stores the animator, so resumePlayback can start it later.
            if (WeiCaiApplication.isFmPlaying) {
                animator.start();
            }
            animators.add(animator);
        }

    }

    /**
     * 为底框添加静态条
     */
    private void addBottomBars(int realWidth) {
        // Uses the same resources as the top row, so both rows hold the same number of bars and
        // they line up column for column.
        int barSlotWidth = getResources().getInteger(R.integer.fm_anim_i12);
        int barWidth = getResources().getInteger(R.integer.fm_anim_i6);
        for (int i = 0; i < realWidth / barSlotWidth; ++i) {

            //默认展示高度  drawMax 在0到99之间
            final double ran = Math.random() * 100;
            // No minimum is added, so a bar may be zero pixels tall; these bars are static and get
            // no animator.
            int drawMax = (int) ran;

            int height = drawMax;
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(barWidth, height);
            //间隔宽度
            params.leftMargin = barWidth;

            // Unlike the top row, no gravity is set, so these bars take the row's default
            // alignment.
            final View bar = new View(this);

            // Same edge split as the top row, but the middle bars use a drawable background
            // instead of a flat colour.
            if (i <= 9) {
                bar.setBackgroundColor(getResources().getColor(R.color._33dbebff));
            } else if (i >= realWidth / barSlotWidth - 10) {
                bar.setBackgroundColor(getResources().getColor(R.color._33dbebff));
            } else if (i > 9 && i < realWidth / barSlotWidth - 10) {
                bar.setBackground(getResources().getDrawable(R.drawable.line_shadow_aed1fd));
            }

            bar.setLayoutParams(params);
            bottom_frequency_ll.addView(bar);

        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share API so it can finish a share flow started from this
        // screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
