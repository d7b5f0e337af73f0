// Stand-in for the Aliyun player SDK (not served by any registry): the scaling modes and the
// listener types that AliVcMediaPlayer takes.
package com.alivc.player;

public interface MediaPlayer {

    enum VideoScalingMode {
        VIDEO_SCALING_MODE_SCALE_TO_FIT,
        VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
    }

    /** Called once the source given to prepareAndPlay is ready. */
    interface MediaPlayerPreparedListener {
        void onPrepared();
    }

    /** Playback failures, by error code. */
    interface MediaPlayerErrorListener {
        void onError(int what, int extra);
    }

    /** Playback events (first picture, buffering, ...), by info code. */
    interface MediaPlayerInfoListener {
        void onInfo(int what, int extra);
    }

    /** How much of the stream is buffered, in percent. */
    interface MediaPlayerBufferingUpdateListener {
        void onBufferingUpdateListener(int percent);
    }
}
