package indi.shinado.piping.account;

/** Posted when a user signs in, with the user, and on sign-out, with null. */
public class UserLoginEvent {

    public final UserInfo user;

    public UserLoginEvent(UserInfo user) {
        this.user = user;
    }
}
