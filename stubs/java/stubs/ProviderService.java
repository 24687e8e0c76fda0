// Stand-in for the TV-box vendor's provider service (com.yxc.aidlcontrol), which only the box has:
// it answers the LAN and Wi-Fi MAC addresses it is given and keeps the registered callbacks.
package stubs;

import android.os.RemoteCallbackList;

import com.yxc.aidlcontrol.ISoftAidlCallback;
import com.yxc.aidlcontrol.ISoftAidlInterface;

public class ProviderService extends ISoftAidlInterface.Stub {
    public final RemoteCallbackList<ISoftAidlCallback> callbacks = new RemoteCallbackList<>();
    private final String lanMac;
    private final String wifiMac;

    public ProviderService(String lanMac, String wifiMac) {
        this.lanMac = lanMac;
        this.wifiMac = wifiMac;
    }

    @Override
    public void register(ISoftAidlCallback callback) {
        callbacks.register(callback);
    }

    @Override
    public void unRegister(ISoftAidlCallback callback) {
        callbacks.unregister(callback);
    }

    @Override
    public String getLanMac() {
        return lanMac;
    }

    @Override
    public String getWifiMac() {
        return wifiMac;
    }
}
