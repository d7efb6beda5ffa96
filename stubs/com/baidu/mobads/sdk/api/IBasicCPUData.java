// Stand-in for the Baidu content SDK (not served anywhere): one item of a content page.
package com.baidu.mobads.sdk.api;

import android.view.View;

public interface IBasicCPUData {
    /** "ad" for an ad slot, "news" for content. */
    String getType();

    String getTitle();

    String getAuthor();

    /** Opens the item's landing page. */
    void handleClick(View view);

    /** Reports the item as disliked; the manager's listener hears it with the position. */
    void handleDislikeClick(View view, int position);

    /** Records that the item was shown. */
    void onImpression(View view);
}
