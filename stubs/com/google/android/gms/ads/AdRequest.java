/*
 * Stand-in for the ad service's request (com.google.android.gms.ads.AdRequest), which no registry
 * here serves: the members the app calls, and nothing is sent anywhere.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {

        /**
         * The device id is ignored here, unlike the real builder, which records it as a test
         * device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
