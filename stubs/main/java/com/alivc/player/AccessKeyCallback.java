// Stand-in for the Aliyun player SDK (not served by any registry): supplies the access key that
// AliVcMediaPlayer.init is given.
package com.alivc.player;

public interface AccessKeyCallback {

    AccessKey getAccessToken();
}
