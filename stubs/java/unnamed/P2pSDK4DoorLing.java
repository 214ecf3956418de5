// Stand-in for the doorbell flavour of the camera P2P SDK (unnamed.P2pSDK4DoorLing), written from its
// caller (VideoPhoneCallViewMode). It reaches the same stand-in cameras as ppcs.sdk.P2pSDK and hands
// every call on to it.
package unnamed;

import com.sdk.bean.Device;
import com.sdk.media.MediaInterface;
import com.sdk.media.audio.VoiceEffect;

import ppcs.sdk.P2pSDK;
import ppcs.sdk.cmd.CMD;
import ppcs.sdk.interfaces.CmdCallBack;
import ppcs.sdk.interfaces.DeviceConnectCallBack;
import ppcs.sdk.interfaces.LiveDataCallBack;

/**
 * Keeps one shared instance whose every method passes its arguments, and returns the result,
 * unchanged to the P2pSDK singleton fetched once when the class loads, so doorbell calls and
 * camera calls reach the same P2pSDK object.
 */
public class P2pSDK4DoorLing {
    private static final P2pSDK4DoorLing INSTANCE = new P2pSDK4DoorLing();
    private final P2pSDK sdk = P2pSDK.getInstance();

    public static P2pSDK4DoorLing getInstance() {
        return INSTANCE;
    }

    public void connect(Device device) {
        sdk.connect(device);
    }

    /** The connected device, or null. */
    public Device getDevice(String did) {
        return sdk.getDevice(did);
    }

    public void disConnect(String did) {
        sdk.disConnect(did);
    }

    public void removeConnect(String did) {
        sdk.removeConnect(did);
    }

    public void setCmdCallBack(String did, CmdCallBack callBack) {
        sdk.setCmdCallBack(did, callBack);
    }

    public void removeCallBack(String did, CmdCallBack callBack) {
        sdk.removeCallBack(did, callBack);
    }

    public void setDeviceConnectCallBack(String did, DeviceConnectCallBack callBack) {
        sdk.setDeviceConnectCallBack(did, callBack);
    }

    public void setLiveDataCallBack(String did, LiveDataCallBack callBack) {
        sdk.setLiveDataCallBack(did, callBack);
    }

    public void setMediaInterface(String did, MediaInterface mediaInterface) {
        sdk.setMediaInterface(did, mediaInterface);
    }

    public void setMediaInterface_2(String did, MediaInterface mediaInterface) {
        sdk.setMediaInterface_2(did, mediaInterface);
    }

    public int startLive(String did, CMD.IOCTRL_LIVE.StreamResolution resolution, CMD.IOCTRL_LIVE.StreamType type, int flag, byte[] pwd) {
        return sdk.startLive(did, resolution, type, flag, pwd);
    }

    public void startLiveData(String did) {
        sdk.startLiveData(did);
    }

    public int stopLive(String did) {
        return sdk.stopLive(did);
    }

    public void startAudioRecord(String did) {
        sdk.startAudioRecord(did);
    }

    public void stopAudioRecord(String did) {
        sdk.stopAudioRecord(did);
    }

    public int startTalkAudio(String did) {
        return sdk.startTalkAudio(did);
    }

    public int stopTalkAudio(String did) {
        return sdk.stopTalkAudio(did);
    }

    public void setVoiceType(VoiceEffect effect) {
        sdk.setVoiceType(effect);
    }

    public int startOrEndVideoCall(String did, int kind, int onOff) {
        return sdk.startOrEndVideoCall(did, kind, onOff);
    }
}
