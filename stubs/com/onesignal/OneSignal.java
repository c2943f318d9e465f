package com.onesignal;

// Stand-in for the OneSignal push SDK (3.x start-up API): a service stand-in; the builder takes
// its settings and init() does nothing, so no push registration happens.

import android.content.Context;

public class OneSignal {

    private OneSignal() {
    }

    public enum OSInFocusDisplayOption {
        Notification
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public void init() {
        }
    }
}
