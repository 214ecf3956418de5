// Stand-in for the camera P2P SDK's connection callback (ppcs.sdk.interfaces), written from its callers.
package ppcs.sdk.interfaces;

/**
 * Connection progress of one device. onConnectStatus carries the link state, onConnectCallBack the
 * link and login states with an error code and an optional detail value.
 */
public interface DeviceConnectCallBack {
    default void onConnectStatus(String did, ConnectStatus status, boolean reConnect) {
    }

    default void onConnectCallBack(String did, ConnectStatus status, int errorCode, Object value) {
    }

    enum ConnectStatus {
        CONNECTING(0),
        CONNECT_SUCCESS(1),
        CONNECT_LOGIN_SUCCESS(2),
        CONNECT_LOGIN_FAILED(3),
        CONNECT_ONLINE(4),
        CONNECT_OFFLINE(5),
        CONNECT_REASONING_OFFLINE(6),
        CONNECT_FAIL(7),
        CONNECT_FAILED(8),
        CONNECT_PASSWORD_ERROR(9),
        CONNECT_SESSION_ERROR(10),
        CONNECT_SOCKET_ERROR(11),
        CONNECT_VPG_GET_CONNECT_INFO_FAILED(12);

        public final int value;

        ConnectStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
