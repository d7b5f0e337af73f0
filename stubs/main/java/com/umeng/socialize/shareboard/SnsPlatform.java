// Stand-in for the Umeng Share SDK (not served by any registry): the board entry that was tapped.
// The app only receives it as the first argument of ShareBoardlistener.onclick and never reads it;
// the target itself comes as the SHARE_MEDIA argument.
package com.umeng.socialize.shareboard;

public class SnsPlatform {

    public SnsPlatform() {
    }
}
