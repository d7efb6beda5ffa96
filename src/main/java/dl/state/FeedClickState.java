package dl.state;

/**
 * Set when a feed item was clicked (the user left for its page).
 */
public class FeedClickState {
    public static boolean itemClicked;
}
