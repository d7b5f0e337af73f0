// Stand-in for the Umeng Share SDK (not served by any registry): a web link to share, with its
// title, thumbnail and text. No share is ever sent (see ShareAction.share), and nothing reads these
// back, so they are not kept.
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
