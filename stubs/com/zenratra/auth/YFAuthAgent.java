/* Stand-in for the com.zenratra.auth sign-in service (not rebuilt): accounts live in memory. */
package com.zenratra.auth;

import com.zenratra.auth.m.SType;
import com.zenratra.auth.m.YFUser;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class YFAuthAgent {
    private static YFUser currentUser;

    public static YFUser getCurrentUser() {
        return currentUser;
    }

    /** The signed-in user's id, "" when nobody is signed in. */
    public static String getUserid() {
        return currentUser == null ? "" : currentUser.getUserid();
    }

    public static void signOut() {
        currentUser = null;
    }

    /** A blank id fails; any other signs in, with a user id that is the same for the same account. */
    public static void loginWithSocial(SType type, String socialId, String region, AuthCallBack callBack) {
        if (socialId == null || socialId.trim().isEmpty()) {
            callBack.onFailed(400, "social id is blank");
            return;
        }
        String userId = UUID.nameUUIDFromBytes((type + ":" + socialId).getBytes(StandardCharsets.UTF_8)).toString();
        currentUser = new YFUser(socialId, userId, type);
        callBack.onSuccess(currentUser);
    }
}
