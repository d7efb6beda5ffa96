// Stand-in for the maker's common utils: opens a link in whatever app views it.
package com.b.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class LinkOpener {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public void open(Context context, String url) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
