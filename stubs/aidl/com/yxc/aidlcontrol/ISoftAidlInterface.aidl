// Stand-in for the TV-box vendor's provider-service interface: just the methods this app calls.
package com.yxc.aidlcontrol;

import com.yxc.aidlcontrol.ISoftAidlCallback;

interface ISoftAidlInterface {
    void register(ISoftAidlCallback callback);
    void unRegister(ISoftAidlCallback callback);
    String getLanMac();
    String getWifiMac();
}
