// Stand-in for the Firebase Remote Config settings (called e by the app) and their builder a_2.
package com.google.firebase.a;

public final class e {

    private final boolean developerMode;

    private e(boolean developerMode) {
        this.developerMode = developerMode;
    }

    public static class a_2 {

        private boolean developerMode;

        /**
         * Sets developer mode.
         */
        public a_2 a(boolean enabled) {
            this.developerMode = enabled;
            return this;
        }

        /**
         * Builds the settings.
         */
        public e a() {
            return new e(developerMode);
        }
    }
}
