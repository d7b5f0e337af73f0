// Stand-in for the Umeng Share SDK (not served by any registry): the share targets the app offers
// on its share board.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
