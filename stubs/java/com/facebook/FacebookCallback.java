/*
 * Stand-in for the Facebook SDK, which cannot be had here (sign-in service): only the members that
 * the app calls. The account signed in is the one whose id the system property "facebook.id"
 * names ("facebook.name" and "facebook.email" give its name and e-mail).
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
