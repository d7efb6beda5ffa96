// Stand-in for the larger app's lifecycle plumbing: told when the app comes to the foreground and
// goes to the background.
package dl.lifecycle;

public interface LifecycleListener {
    void onForeground();

    void onBackground();
}
