// Stand-in for the Aliyun player SDK (not served by any registry): an access key id and secret.
package com.alivc.player;

public class AccessKey {

    private final String accessKeyId;
    private final String accessKeySecret;

    public AccessKey(String accessKeyId, String accessKeySecret) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }
}
