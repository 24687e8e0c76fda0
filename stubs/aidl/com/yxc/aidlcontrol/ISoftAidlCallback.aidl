// Stand-in for the TV-box vendor's provider-service callback: the callbacks this app overrides.
package com.yxc.aidlcontrol;

interface ISoftAidlCallback {
    void onDownloadApk(String pck, long len, long curr);
    void onDownloadSuccess(String pck);
    void onDownloadFailure(String pck);
    void onInstallApk(String pck, long len, long curr);
    void onInstallSuccess(String pck);
    void onInstallFailure(String pck);
    void onUnInstallSuccess(String pck);
    void onUnInstallFailure(String pck);
}
