/*
 * Stand-in for the Facebook SDK, which cannot be had here (sign-in service): only the members that
 * the app calls. The account signed in is the one whose id the system property "facebook.id"
 * names ("facebook.name" and "facebook.email" give its name and e-mail).
 */
package com.facebook;

/** The token of the signed-in account; null when no one is signed in. */
public final class AccessToken {
    private static AccessToken current;
    private final String userId;

    public AccessToken(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }
}
