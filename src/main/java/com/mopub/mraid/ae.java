package com.mopub.mraid;

/**
 * Hears how saving a picture in ad ended.
 */
interface ae {
    void onSuccess();

    void onFailure();
}
