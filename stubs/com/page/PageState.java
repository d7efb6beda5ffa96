// Stand-in for the larger app's outside page (a page shown over other apps): whether it is showing,
// set by the page as it opens and closes.
package com.page;

public class PageState {
    private static boolean showing;

    public static boolean isShowing() {
        return showing;
    }

    public static void setShowing(boolean value) {
        showing = value;
    }
}
