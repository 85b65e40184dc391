/*
 * Stand-in for the Facebook SDK, which cannot be had here (sign-in service): only the members that
 * the app calls. The account signed in is the one whose id the system property "facebook.id"
 * names ("facebook.name" and "facebook.email" give its name and e-mail).
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
