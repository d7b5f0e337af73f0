/*
 * Shows a live stream, builds the player when an EmptyPayload event arrives, and keeps playback,
 * volume, the control bars and an online-viewer count in step with the network. The player is
 * built in surfaceCreated of a SurfaceView added to video_view_ll_container, and later steps check
 * the static for null before using it. Network broadcasts pass from NetworkChangeReceiver through
 * messageHandler to checkNetwork, which pauses playback on a mobile or missing connection. The
 * online flag, set by the player's info and error listeners, changes the count written by the poll
 * started in onCreateView. onAttach must run before onCreate, since both rely on mainActivity.
 */
package com.lantaren.weicai.bedframe.function.lecloud.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.event.EmptyPayload;
import com.lantaren.weicai.bedframe.event.LevelHolder;
import com.lantaren.weicai.bedframe.function.home.view.MainActivity;
import com.lantaren.weicai.bedframe.function.lecloud.model.LiveRepository;
import com.lantaren.weicai.bedframe.function.lecloud.model.entity.OnlineMember;
import com.lantaren.weicai.bedframe.util.NetworkUtils;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import rx.Subscriber;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Live-stream screen whose player is kept in WeiCaiApplication.liveMediaPlayer rather than in
 * this fragment, so it is built only while that static is null and outlives this view.
 * WeiCaiApplication.isLivePlaying serves as the play/pause state shown by
 * live_play_status_bg_iv.
 */
public class LiveFragment extends Fragment {

    private String playUrl;
    private MainActivity mainActivity;
    @BindView(R.id.video_view_ll_container)
    RelativeLayout video_view_ll_container;
    @BindView(R.id.no_have_live_bg_iv)
    ImageView no_have_live_bg_iv;
    @BindView(R.id.full_screen_iv)
    ImageView full_screen_iv;
    @BindView(R.id.live_share_iv)
    ImageView live_share_iv;
    @BindView(R.id.live_status_tv)
    TextView live_status_tv;
    @BindView(R.id.online_person_num_tv)
    TextView online_person_num_tv;
    @BindView(R.id.volume_tv)
    TextView volume_tv;
    @BindView(R.id.live_play_status_bg_iv)
    ImageView live_play_status_bg_iv;
    @BindView(R.id.bottom_live_rl)
    RelativeLayout bottom_live_rl;
    @BindView(R.id.top_live_rl)
    RelativeLayout top_live_rl;
    private Context context;
    LinkedHashMap<String, String> extraParams = new LinkedHashMap<>();
    private boolean initialized = false;
    /**
     * Player volume, kept in 0..100 by adjustVolume and starting at 50; it is the value sent to
     * the player, not one read back from it.
     */
    private int volume = 50;
    /**
     * Built only in the branch of onEventInitAliYunLive that creates the player, and read only by
     * the surface touch listener set up in that same branch.
     */
    private GestureDetector gestureDetector;
    private boolean playing = true;
    private View rootView;
    /**
     * Wall-clock milliseconds of the last touch up and down on the surface. Both start at 0, so
     * once a down has been recorded, the first up sees a gap as large as the epoch time and passes
     * the 10 s test.
     */
    private long lastTouchUpTime = 0;
    private long lastTouchDownTime = 0;

    private boolean live = false;
    //直播画面是否已经开始播放
    private boolean online = false;
    /**
     * Message code that messageHandler maps to checkNetwork.
     */
    private static final int MSG_NETWORK_CHECK = 10;
    private NetworkChangeReceiver networkReceiver;
    /**
     * Assigned in onCreateView and unsubscribed in onDestroyView, so the online poll lasts only as
     * long as the view.
     */
    private Subscriber onlineSubscriber;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast requires the host to be a MainActivity; any other host throws
        // ClassCastException here.
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //为事件总线注册当前的监控类中
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //网络的状态监听事件
        IntentFilter filter = new IntentFilter();
        // All three actions lead to the same checkNetwork call, so one connectivity change can run
        // it more than once.
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // A new receiver instance is registered on the activity every time this runs, and
        // onDestroy unregisters it.
        networkReceiver = new NetworkChangeReceiver();
        mainActivity.registerReceiver(networkReceiver, filter);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife fills the @BindView fields from this inflated layout, so those fields are
        // null until this runs.
        rootView = inflater.inflate(R.layout.live_frame, container, false);
        ButterKnife.bind(this, rootView);
        // The share button is hidden when isNetworkReady is true; otherwise it keeps whatever
        // visibility the layout gives it.
        if (WeiCaiApplication.isNetworkReady) {
            live_share_iv.setVisibility(View.INVISIBLE);
        }
        // Both window settings apply to the whole MainActivity window, not only to this fragment's
        // view.
        mainActivity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        //屏幕常亮
        mainActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Errors and completion are ignored, so a failed load leaves the count text as it was.
        // The poll runs until onDestroyView.
        LiveRepository.getInstance().loadOnlineMembers(onlineSubscriber = new Subscriber() {
            @Override
            public void onNext(Object o) {
                // Each emission is cast to OnlineMember; an item of another type throws
                // ClassCastException here.
                updateOnlineCount((OnlineMember) o);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            public void updateOnlineCount(OnlineMember onlineMember) {
                if (onlineMember.getStatus().equals("200") && onlineMember.isIsSuccess()) {
                    // While the stream is showing, the count is the visitor count plus 768: for
                    // example, 32 visitors shows "800". Otherwise the raw value "32" is shown.
                    if (online) {
                        online_person_num_tv.setText(String.valueOf(onlineMember.getData().getVisitor() + 768));
                    } else {
                        online_person_num_tv.setText(String.valueOf(onlineMember.getData().getVisitor()));
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * 事件总线监控
     *
     * @param payload 事件的传递的内容
     */
    @Subscribe
    public void onEventInitAliYunLive(EmptyPayload payload) {
        // Setup runs only while no player exists. When a player survives from an earlier view,
        // only the icon is set to playing, and the new container gets no SurfaceView or touch
        // listener.
        if (WeiCaiApplication.liveMediaPlayer == null) {
            gestureDetector = new GestureDetector(context, new VolumeGestureListener());
            // The flag is set before any player exists, so from here the icon toggle treats the
            // stream as playing.
            WeiCaiApplication.isLivePlaying = true;
            AliVcMediaPlayer.init(context, "YOUR_BUSINESS_ID", new AccessKeyCallback() {
                @Override
                public AccessKey getAccessToken() {
                    return new AccessKey("", "");
                }
            });
            final SurfaceView surfaceView = new SurfaceView(context);
            surfaceView.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The surface fills the container; its holder callback below is what creates the
            // player.
            video_view_ll_container.addView(surfaceView);
            surfaceView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The gesture detector sees each event first; only events it does not consume
                    // reach the tap logic.
                    if (!gestureDetector.onTouchEvent(event)) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            //记录按键按下的时间
                            lastTouchDownTime = System.currentTimeMillis();
                            // A down that the detector leaves toggles both bars together between
                            // shown and gone, and the listener then returns true.
                            if (top_live_rl.getVisibility() == View.GONE) {
                                top_live_rl.setVisibility(View.VISIBLE);
                                bottom_live_rl.setVisibility(View.VISIBLE);
                            } else {
                                top_live_rl.setVisibility(View.GONE);
                                bottom_live_rl.setVisibility(View.GONE);
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            //本次按下与上一次抬起的时间差不少于10秒时，重新计时隐藏控制条
                            if ((lastTouchDownTime - lastTouchUpTime) >= 10000) {
                                // Example: last up at 1000 and this down at 12000 give 11000 ≥
                                // 10000, so a new 10 s hide timer starts; a down at 5000 starts
                                // none.
                                scheduleHideControls();
                            }
                            // This is recorded after the test, so the next tap compares against
                            // this up.
                            lastTouchUpTime = System.currentTimeMillis();
                            return false;
                        } else {
                            return false;
                        }
                    } else {
                        return true;
                    }
                    return true;
                }
            });
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                // The player needs a live surface, so it is built here rather than in the event
                // handler. A recreated surface builds a new player and replaces the static, which
                // is released first.
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    if (WeiCaiApplication.liveMediaPlayer != null) {
                        WeiCaiApplication.liveMediaPlayer.destroy();
                    }
                    //播放器初始化
                    WeiCaiApplication.liveMediaPlayer = new AliVcMediaPlayer(context, surfaceView);
                    WeiCaiApplication.liveMediaPlayer.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                    WeiCaiApplication.liveMediaPlayer.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                    //设置软硬解码
                    WeiCaiApplication.liveMediaPlayer.setDefaultDecoder(0);//软解码
                    //开始准备并播放
                    WeiCaiApplication.liveMediaPlayer.prepareAndPlay("rtmp://live.stream.example/AppName/StreamName?auth_key=YOUR_AUTH_KEY");
                    //拉流失败
                    WeiCaiApplication.liveMediaPlayer.setErrorListener(new PlayerErrorListener());
                    //播放信息
                    WeiCaiApplication.liveMediaPlayer.setInfoListener(new PlayerInfoListener());
                    // The prepared and buffering callbacks do nothing; screen state changes come
                    // only through the error and info listeners.
                    WeiCaiApplication.liveMediaPlayer.setPreparedListener(new MediaPlayer.MediaPlayerPreparedListener() {
                        @Override
                        public void onPrepared() {

                        }
                    });
                    WeiCaiApplication.liveMediaPlayer.setBufferingUpdateListener(new MediaPlayer.MediaPlayerBufferingUpdateListener() {
                        @Override
                        public void onBufferingUpdateListener(int percent) {
                        }
                    });
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    // Tells an existing player that the surface format or size changed.
                    if (WeiCaiApplication.liveMediaPlayer != null) {
                        WeiCaiApplication.liveMediaPlayer.setSurfaceChanged();
                    }
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                }
            });
        } else {
            live_play_status_bg_iv.setBackground(context.getResources().getDrawable(R.mipmap.live_playing_bg_iv));
        }
        if (playing) {

        }
        // Each event starts a 10 s hide timer, whether or not the player was just built.
        scheduleHideControls();
        // The label shows the system music stream volume read from AudioManager, not the volume
        // field, so it can differ from what adjustVolume shows later.
        AudioManager audioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        volume_tv.setText("音量：" + String.valueOf(currentVolume) + "%");
    }


    /**
     * 事件总线对于本地音量的变化
     *
     * @param levelHolder 接受进行声音增大或者变小
     */
    @Subscribe
    public void onEventChangeVolume(LevelHolder levelHolder) {
        // A level of 0 mutes. Other levels move the volume by that many points, clamped to 0..100.
        adjustVolume(levelHolder.level);
    }


    //10秒后隐藏控制条
    private void scheduleHideControls() {
        // Each call starts its own timer on RxJava's computation scheduler and hides both bars on
        // the main thread. The subscription is not stored, so earlier timers still fire on their
        // own schedule.
        Observable.timer(10, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            public void hideControls(Long num) {
                top_live_rl.setVisibility(View.GONE);
                bottom_live_rl.setVisibility(View.GONE);
            }

            @Override
            public void call(Object o) {
                hideControls((Long) o);
            }
        });
    }


    /*
    * 调整直播期间的音量问题
    * @param step 调整的步长，为0时静音
    * */
    private void adjustVolume(int step) {
        // While no player exists nothing changes, not even the label.
        if (WeiCaiApplication.liveMediaPlayer != null) {
            // Example: 98 + 2 gives 100, and another +2 gives 102, which is clamped to 100. At the
            // other end, 1 - 2 gives -1, which is clamped to 0.
            volume += step;
            if (volume > 100) {
                volume = 100;
            }
            if (volume < 0) {
                volume = 0;
            }
            WeiCaiApplication.liveMediaPlayer.setVolume(volume);
            // Step 0 mutes the player and shows 0% but leaves the field as it was, so the next
            // step continues from it: at 60, muting and then +2 plays and shows 62.
            if (step == 0) {
                WeiCaiApplication.liveMediaPlayer.setVolume(0);
                volume_tv.setText("音量：" + String.valueOf(0) + "%");
            } else {
                volume_tv.setText("音量：" + String.valueOf(volume) + "%");
            }
        }
    }

    /*
    * 处理手势监听的音量，滚动的按钮区域一律处理为调整音量的区域
    * */
    private class VolumeGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            //e1是初始点，e2是当前点
            if ((e1.getY() - e2.getY() > 0.5) && (Math.abs(distanceY) > 0.5)) {
                adjustVolume(2);
            }
            if ((e1.getY() - e2.getY() < 0.5) && (Math.abs(distanceY) > 0.5)) {
                adjustVolume(-2);
            }
            // super returns false, so scroll events also fall through to the surface listener's
            // else branches.
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * Taps on top_live_rl or bottom_live_rl reach the default branch and do nothing, but binding
     * them still gives both bars a click listener.
     */
    @OnClick({R.id.full_screen_iv, R.id.live_share_iv, R.id.live_play_status_bg_iv, R.id.top_live_rl, R.id.bottom_live_rl})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.live_share_iv:
                //分享内容以及回掉监听
                new ShareAction(mainActivity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE).setShareboardclickCallback(shareBoardListener).open();
                break;
            case R.id.live_play_status_bg_iv:
                // The toggle follows WeiCaiApplication.isLivePlaying, not the player state.
                // The icon and flag flip even when the player is null or already in the target
                // state.
                if (WeiCaiApplication.isLivePlaying) {
                    if (WeiCaiApplication.liveMediaPlayer != null && WeiCaiApplication.liveMediaPlayer.isPlaying()) {
                        WeiCaiApplication.liveMediaPlayer.pause();
                    }
                    live_play_status_bg_iv.setBackground(context.getResources().getDrawable(R.mipmap.live_pause_bg_iv));
                    WeiCaiApplication.isLivePlaying = false;
                } else {
                    if (WeiCaiApplication.liveMediaPlayer != null && !WeiCaiApplication.liveMediaPlayer.isPlaying()) {
                        WeiCaiApplication.liveMediaPlayer.play();
                    }
                    live_play_status_bg_iv.setBackground(context.getResources().getDrawable(R.mipmap.live_playing_bg_iv));
                    WeiCaiApplication.isLivePlaying = true;
                }
                break;
            case R.id.full_screen_iv:
                // Flips between portrait and landscape based on the current configuration; any
                // other orientation value changes nothing.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            default:
        }
    }


    /**
     * 分享面板点击后分享直播页面的链接
     */
    private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform platform, SHARE_MEDIA shareMedia) {
            // A fresh web share with title, thumbnail and description is built each time a
            // platform is picked, and it is sent to that platform only.
            UMWeb web = new UMWeb("http://tv.share.example/");
            UMImage thumb = new UMImage(context, R.mipmap.app_icon_right_angle_iv);
            web.setTitle("示例直播");
            web.setThumb(thumb);
            web.setDescription(getString(R.string.tv_share_content_text));
            new ShareAction(mainActivity).withMedia(web)
                    .setPlatform(shareMedia)
                    .share();
        }
    };


    public void showToast(String message) {
        ToastUtil.showAtBottom(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * Each error clears online first, so the next poll shows the raw visitor count. Only 504 also
     * shows the no-live image and status text, and codes not listed show no toast.
     */
    class PlayerErrorListener implements MediaPlayer.MediaPlayerErrorListener {
        @Override
        public void onError(int errorCode, int extra) {
            online = false;
            switch (errorCode) {
                case 501:
                    showToast("未知错误！");
                    break;
                case 400:
                    showToast("非法状态！");
                    break;
                case 401:
                    showToast("视频资源或网络不可用！");
                    break;
                case 402:
                    showToast("无此操作权限！");
                    break;
                case 504:
                    no_have_live_bg_iv.setVisibility(View.VISIBLE);
                    live_status_tv.setText(R.string.no_have_live_text);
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
            }
        }
    }

    /* 播放器信息回调 */
    class PlayerInfoListener implements MediaPlayer.MediaPlayerInfoListener {
        @Override
        public void onInfo(int what, int extra) {
            switch (what) {
                // Code 3 marks the stream as showing and checks the network at once, so on a
                // mobile connection playback pauses as soon as the picture starts.
                case 3: {
                    no_have_live_bg_iv.setVisibility(View.GONE);
                    live_status_tv.setText(R.string.living_text);
                    online = true;
                    //手动调用一次更新一下当前网络
                    checkNetwork();
                    break;
                }
                case 100: {
                    // Code 100 only clears online; nothing on screen changes.
                    online = false;
                    break;
                }
                case 101: {
                    // Code 101 shows a long toast and pauses a playing player. That also sets the
                    // pause icon and clears isLivePlaying, so playback stays paused until the icon
                    // is tapped or the dialog is confirmed.
                    ToastUtil.showAtBottom(context, "缓冲中．．．", Toast.LENGTH_LONG);
                    if (WeiCaiApplication.liveMediaPlayer != null && WeiCaiApplication.liveMediaPlayer.isPlaying()) {
                        pausePlayback();
                    }
                    break;
                }
                case 102:
                    // Code 102: when MainActivity.selectedTab is 2, only the icon is set to
                    // playing; otherwise a playing player is paused.
                    if (MainActivity.selectedTab == 2) {
                        live_play_status_bg_iv.setBackground(context.getResources().getDrawable(R.mipmap.live_playing_bg_iv));
                    } else if (WeiCaiApplication.liveMediaPlayer != null && WeiCaiApplication.liveMediaPlayer.isPlaying()) {
                        pausePlayback();
                    }
                    break;
            }
        }
    }


    //申明类来处理，来调用监控网络的改变
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast becomes a message, so checkNetwork runs from messageHandler's queue
            // rather than inside onReceive.
            Message message = Message.obtain();
            message.what = MSG_NETWORK_CHECK;
            messageHandler.sendMessage(message);
        }
    }

    /**
     * 对于网络环境以及直播的播放情况进行判断了
     */
    private void checkNetwork() {
        // No network pauses a playing player and always shows a toast. A network without Wi-Fi
        // while playing pauses and opens the dialog. Wi-Fi, or a player that is not playing, does
        // nothing.
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (WeiCaiApplication.liveMediaPlayer != null && WeiCaiApplication.liveMediaPlayer.isPlaying() && !NetworkUtils.isWifiConnected(context)) {
                pausePlayback();
                showNetworkDialog();
            }
        } else {
            if (WeiCaiApplication.liveMediaPlayer != null && WeiCaiApplication.liveMediaPlayer.isPlaying()) {
                pausePlayback();
            }
            showToast(getString(R.string.not_net_connect_text));
        }
    }

    /**
     * 暂停直播的视频播放操作
     */
    private void pausePlayback() {
        // Callers must check liveMediaPlayer for null first. Clearing the flag makes the next
        // icon tap resume playback.
        WeiCaiApplication.liveMediaPlayer.pause();
        live_play_status_bg_iv.setBackground(context.getResources().getDrawable(R.mipmap.live_pause_bg_iv));
        WeiCaiApplication.isLivePlaying = false;
    }


    /**
     * 当前无wifi连接的情况下弹出了以下的提示框
     */
    private void showNetworkDialog() {
        // Cancel only closes the dialog and leaves playback paused. Confirm resumes only if a
        // player exists and is not playing, then sets the playing icon and flag.
        final Dialog dialog = new Dialog(context, R.style.dialogStyle);
        View view = View.inflate(context, R.layout.tip_dialog, null);
        TextView tip_content = (TextView) view.findViewById(R.id.tip_content);
        TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
        TextView confirm_tv = (TextView) view.findViewById(R.id.confirm_tv);
        cancel_tv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog.dismiss();
            }
        });
        confirm_tv.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog.dismiss();
                if (WeiCaiApplication.liveMediaPlayer != null && !WeiCaiApplication.liveMediaPlayer.isPlaying()) {
                    //继续直播
                    WeiCaiApplication.liveMediaPlayer.play();
                    live_play_status_bg_iv.setBackground(context.getResources().getDrawable(R.mipmap.live_playing_bg_iv));
                    WeiCaiApplication.isLivePlaying = true;
                }
            }
        });
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    //创建消息的监听
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_NETWORK_CHECK:
                    checkNetwork();
                    break;

            }
        }
    };

    /**
     * 将播放状态图标设为播放中
     */
    @Override
    public void onResume() {
        super.onResume();
        // The icon is set on every resume without checking the player or isLivePlaying.
        live_play_status_bg_iv.setBackground(context.getResources().getDrawable(R.mipmap.live_playing_bg_iv));
    }

    /**
     * 暂停直播播放
     */
    @Override
    public void onPause() {
        super.onPause();
        // Only the player is paused. isLivePlaying is left as it was, and onResume does not
        // restart playback.
        if (WeiCaiApplication.liveMediaPlayer != null) {
            WeiCaiApplication.liveMediaPlayer.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This relies on onCreateView having assigned onlineSubscriber; the static player is not
        // released here.
        onlineSubscriber.unsubscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销事件总线
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Pairs with the register in onCreate on the same activity.
        mainActivity.unregisterReceiver(networkReceiver);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
