/*
 * Wraps the KeyguardManager from the context so callers can ask whether a secure lock is set.
 */
package com.aldenor.homebase.data.local;

import android.app.KeyguardManager;
import android.content.Context;

public class KeyguardHelper {

    public static KeyguardState getKeyguardState(Context context) {
        // A new state object is made on each call; it reads the manager whenever isSecure is
        // called.
        return new KeyguardState((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE));
    }

    public static class KeyguardState {

        private final KeyguardManager keyguardManager;

        KeyguardState(KeyguardManager keyguardManager) {
            this.keyguardManager = keyguardManager;
        }

        /**
         * True when the device is locked with a PIN, pattern or password.
         */
        public boolean isSecure() {
            return keyguardManager.isKeyguardSecure();
        }
    }
}
