package signin;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the sign-in service (Google sign-in) behind com.ss.berris.accounts.LoginActivity: it
 * signs in the account typed on the login screen, with no network. The same address always gets the
 * same account id.
 */
public final class SignInService {

    public static final class Account {
        public final String id;
        public final String email;
        public final String name;

        Account(String id, String email, String name) {
            this.id = id;
            this.email = email;
            this.name = name;
        }
    }

    private SignInService() {
    }

    /** The account of an address such as name@host, or null when the address is not one. */
    public static Account signIn(String email, String name) {
        String address = email.trim().toLowerCase();
        int at = address.indexOf('@');
        if (at <= 0 || at == address.length() - 1) return null;
        String id = UUID.nameUUIDFromBytes(address.getBytes(StandardCharsets.UTF_8)).toString();
        return new Account(id, address, name.trim().isEmpty() ? address.substring(0, at) : name.trim());
    }
}
