// Stand-in for the ad SDK's HTTP header names (com.mopub.common.util.ResponseHeader).
package com.mopub.common.util;

public enum ResponseHeader {
    LOCATION("Location");

    private final String key;

    ResponseHeader(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
