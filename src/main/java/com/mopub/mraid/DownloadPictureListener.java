package com.mopub.mraid;

/**
 * Hears how saving a picture in DownloadPictureTask ended.
 */
interface DownloadPictureListener {
    void onSuccess();

    void onFailure();
}
