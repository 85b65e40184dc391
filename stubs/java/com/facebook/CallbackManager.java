/*
 * Stand-in for the Facebook SDK, which cannot be had here (sign-in service): only the members that
 * the app calls. The account signed in is the one whose id the system property "facebook.id"
 * names ("facebook.name" and "facebook.email" give its name and e-mail).
 */
package com.facebook;

import android.content.Intent;

/** The stand-in's sign-in answers at once, so no activity result is left to hand on. */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
