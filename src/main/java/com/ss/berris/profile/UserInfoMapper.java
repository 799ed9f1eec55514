/*
 * Builds a UserInfo from a server user record. It reads the same keys that ProfileDialog and
 * InvitationManager write, such as name, profile, invitationCode and isVIP.
 */
package com.ss.berris.profile;

import indi.shinado.piping.account.UserInfo;
import indi.shinado.piping.saas.ISObject;

public final class UserInfoMapper {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        // Returns null for objects without an id
        public final UserInfo toUserInfo(ISObject obj) {
            if (obj.getObjectId() == null || obj.getObjectId().length() <= 0) {
                return null;
            }
            // The constructor arguments are positional, so their order must match UserInfo. Note
            // that "points" is read as a string while contributions and collections are read as
            // ints.
            UserInfo userInfo = new UserInfo(obj.getObjectId(), obj.getString("platformId"), obj.getString("email"), obj.getString("name"), obj.getString("profile"), obj.getInt("contributions"), obj.getInt("collections"), obj.getString("points"), obj.getString("invitationCode"), obj.getString("language"));
            userInfo.phoneNumber = obj.getString("phone");
            // Only the VIP flag is read from the record; isPremium is left at its default.
            userInfo.isVIPPremium = obj.getBoolean("isVIP");
            userInfo.configs = obj.getString("configs");
            return userInfo;
        }
    }
}
