// Stand-in for the Hyphenate (Easemob) IM SDK, which is a device-native library: the login callback.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
