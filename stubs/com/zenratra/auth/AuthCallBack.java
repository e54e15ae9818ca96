/* Stand-in for the com.zenratra.auth sign-in service (not rebuilt): accounts live in memory. */
package com.zenratra.auth;

import com.zenratra.auth.m.YFUser;

public interface AuthCallBack {
    void onSuccess(YFUser user);

    void onFailed(int code, String message);
}
