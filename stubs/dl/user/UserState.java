// Stand-in for the maker's account library: whether the signed-in user is a VIP (no sign-in here:
// set by whoever signs the user in).
package dl.user;

public class UserState {
    private static final UserState INSTANCE = new UserState();
    private boolean vip;

    public static UserState getInstance() {
        return INSTANCE;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
