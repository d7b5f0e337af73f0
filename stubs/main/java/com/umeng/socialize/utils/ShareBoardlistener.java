// Stand-in for the Umeng Share SDK (not served by any registry): called when a target is tapped
// on the board opened by ShareAction.open().
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {

    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media);
}
