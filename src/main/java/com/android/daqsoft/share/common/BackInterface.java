/*
 * Receives the result of DoShare.onlyTextImage, which is true when the share Intent was started.
 */
package com.android.daqsoft.share.common;

/**
 * 分享结果回调
 */
public interface BackInterface {
    void returnData(boolean result);
}
