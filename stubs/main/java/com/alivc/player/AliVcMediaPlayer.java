// Stand-in for the Aliyun player SDK (not served by any registry): a player device that keeps its
// state (source URL, prepared, playing, paused, volume, decoder, scaling mode, surface) and draws
// and plays nothing.
// prepareAndPlay(url) prepares asynchronously, as a real device does: the prepared state and the
// prepared listener come in a message posted to the main thread, so a listener set right after
// prepareAndPlay (as the app does) is still called; playback then starts unless pause() came first,
// and the info listener hears INFO_FIRST_FRAME (3) when the first picture is shown.
// No stream is read: the source counts as reachable while the device has a connected network; without
// one the prepare fails with ERROR_SOURCE_UNAVAILABLE (504) to the error listener and nothing plays.
package com.alivc.player;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

public class AliVcMediaPlayer {

    static final int INFO_FIRST_FRAME = 3;
    static final int ERROR_SOURCE_UNAVAILABLE = 504;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private SurfaceView surfaceView;
    private MediaPlayer.VideoScalingMode scalingMode = MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    private int decoder;
    private String url;
    private boolean prepared;
    private boolean playing;
    private boolean paused;
    /** Whether playback starts when the pending prepare completes. */
    private boolean playWhenPrepared;
    /** Volume in percent, 0..100; 0 is silent. */
    private int volume = 100;
    private boolean destroyed;
    /** Bumped by reset/destroy so that a prepare still in flight is dropped. */
    private int generation;

    private MediaPlayer.MediaPlayerPreparedListener preparedListener;
    private MediaPlayer.MediaPlayerErrorListener errorListener;
    private MediaPlayer.MediaPlayerInfoListener infoListener;
    private MediaPlayer.MediaPlayerBufferingUpdateListener bufferingUpdateListener;

    /** Authenticates the SDK; there is no service here to authenticate against. */
    public static void init(Context context, String businessId, AccessKeyCallback callback) {
    }

    public AliVcMediaPlayer(Context context, SurfaceView surfaceView) {
        this.context = context.getApplicationContext();
        this.surfaceView = surfaceView;
    }

    public void setVideoScalingMode(MediaPlayer.VideoScalingMode mode) {
        scalingMode = mode;
    }

    /** 0 = software decoding. */
    public void setDefaultDecoder(int decoder) {
        this.decoder = decoder;
    }

    /** Loads url and starts playing once it is prepared. */
    public void prepareAndPlay(String url) {
        if (destroyed) {
            return;
        }
        this.url = url;
        prepared = false;
        playing = false;
        paused = false;
        playWhenPrepared = true;
        final int thisPrepare = ++generation;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || thisPrepare != generation) {
                    return;
                }
                if (!sourceReachable()) {
                    playWhenPrepared = false;
                    if (errorListener != null) {
                        errorListener.onError(ERROR_SOURCE_UNAVAILABLE, 0);
                    }
                    return;
                }
                prepared = true;
                if (playWhenPrepared) {
                    playing = true;
                }
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
                if (playing && thisPrepare == generation && infoListener != null) {
                    infoListener.onInfo(INFO_FIRST_FRAME, 0);
                }
            }
        });
    }

    /** Starts or resumes; before the prepare completes it only asks for playback to start then. */
    public void play() {
        if (destroyed || url == null) {
            return;
        }
        playWhenPrepared = true;
        if (prepared) {
            playing = true;
            paused = false;
        }
    }

    public void pause() {
        if (destroyed || url == null) {
            return;
        }
        playWhenPrepared = false;
        playing = false;
        paused = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Volume in percent; values outside 0..100 are clamped. */
    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
    }

    /** The surface changed size; nothing is drawn, so there is nothing to lay out again. */
    public void setSurfaceChanged() {
    }

    public void releaseVideoSurface() {
        surfaceView = null;
    }

    /** Drops the source; the player can be given a new one with prepareAndPlay. */
    public void reset() {
        generation++;
        url = null;
        prepared = false;
        playing = false;
        paused = false;
        playWhenPrepared = false;
    }

    /** Ends the player for good; later calls are ignored. */
    public void destroy() {
        reset();
        destroyed = true;
        surfaceView = null;
        preparedListener = null;
        errorListener = null;
        infoListener = null;
        bufferingUpdateListener = null;
    }

    private boolean sourceReachable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public void setPreparedListener(MediaPlayer.MediaPlayerPreparedListener listener) {
        preparedListener = listener;
    }

    public void setErrorListener(MediaPlayer.MediaPlayerErrorListener listener) {
        errorListener = listener;
    }

    public void setInfoListener(MediaPlayer.MediaPlayerInfoListener listener) {
        infoListener = listener;
    }

    public void setBufferingUpdateListener(MediaPlayer.MediaPlayerBufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
    }
}
