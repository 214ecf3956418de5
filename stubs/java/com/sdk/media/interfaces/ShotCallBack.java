// Stand-in for the media SDK's snapshot callback (com.sdk.media.interfaces.ShotCallBack), written from its callers.
package com.sdk.media.interfaces;

/** Told the result of a snapshot taken by the native media library (1 when a picture exists). */
public interface ShotCallBack {
    void onShotCallBack(int result);
}
