package com.lantaren.weicai.bedframe.function.lecloud;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.function.home.view.MainActivity;
import com.lantaren.weicai.bedframe.function.lecloud.view.LiveFragment;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test help for the live tab: opening it as MainActivity does, the device's part (surface, network) and taps.
 */
public final class LiveTab {

    /** Opens the live tab from MainActivity's tab bar and returns its player fragment. */
    static LiveFragment open(MainActivity activity) throws Exception {
        activity.tabGroup.getChildAt(2).performClick();
        idle();
        return (LiveFragment) activity.getSupportFragmentManager().findFragmentById(R.id.live_fragment);
    }

    /** The device creates the surface the fragment added for the player. */
    public static void createSurface(LiveFragment live) {
        ViewGroup box = (ViewGroup) live.getView().findViewById(R.id.video_view_ll_container);
        SurfaceView surface = (SurfaceView) box.getChildAt(box.getChildCount() - 1);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        idle();
    }

    /** The device's active network: a connected one of this type (ConnectivityManager.TYPE_*), or none for -1. */
    static void network(Context context, int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true));
    }

    /** A tap; the main looper then runs what it posted (ButterKnife lets the next tap through only then). */
    static void click(View view) {
        view.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
