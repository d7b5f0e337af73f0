// Stand-in for the Umeng Share SDK (not served by any registry): the app uses it two ways.
// 1. Board: setDisplayList(...).setShareboardclickCallback(l).open() shows a plain list dialog of
//    the targets; tapping one calls l.onclick(...) with it.
// 2. Share: withMedia(web).setPlatform(target).share(). No platform SDK is present and nothing goes
//    over the network, so share() sends nothing and says so in a short toast.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private SHARE_MEDIA platform;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /** The targets the board lists, in this order. */
    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list == null ? new SHARE_MEDIA[0] : list.clone();
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    /** Shows the board; nothing is shown when there are no targets. */
    public void open() {
        if (displayList.length == 0) {
            return;
        }
        final SHARE_MEDIA[] targets = displayList;
        final ShareBoardlistener listener = boardListener;
        String[] labels = new String[targets.length];
        for (int i = 0; i < targets.length; i++) {
            labels[i] = label(targets[i]);
        }
        new AlertDialog.Builder(activity)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onclick(new SnsPlatform(), targets[which]);
                        }
                    }
                })
                .show();
    }

    /** The link to share; nothing is sent, so it is not kept. */
    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    /** Sends nothing: no share service is built in. The user is told so. */
    public void share() {
        String target = platform == null ? "" : label(platform);
        Toast.makeText(activity, "未接入分享服务，未分享到" + target, Toast.LENGTH_SHORT).show();
    }

    private static String label(SHARE_MEDIA media) {
        switch (media) {
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "微信朋友圈";
            case QQ:
                return "QQ";
            case QZONE:
                return "QQ空间";
            default:
                return media.name();
        }
    }
}
