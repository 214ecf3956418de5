// Stand-in for part of the camera P2P SDK (ppcs.sdk.P2pSDK): the table of connected devices.
// Kept in Java so that getDevice returns a platform type: the app both null-checks it and reads it directly.
package ppcs.sdk;

import com.sdk.bean.Device;

import java.util.concurrent.ConcurrentHashMap;

public abstract class P2pDevices {
    protected final ConcurrentHashMap<String, Device> devices = new ConcurrentHashMap<>();

    /** The device connected under did, or null when it was never connected or has been removed. */
    public Device getDevice(String did) {
        return did == null ? null : devices.get(did);
    }
}
