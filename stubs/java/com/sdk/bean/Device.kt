// Stand-in for the media SDK's connection record (com.sdk.bean.Device), written from its callers:
// what the app hands P2pSDK.connect and what P2pSDK.getDevice reports back.
package com.sdk.bean

import ppcs.sdk.interfaces.DeviceConnectCallBack.ConnectStatus

class Device {
    /** How many lenses the device shows and how its picture is split. */
    enum class CameraMode {
        Single, Double, Xc00Double, FakeThree, RealThree, FakeFive
    }

    var did: String = ""
    var pwd: String = ""
    var type: String = ""
    var isShareDevice: Boolean = false
    var connectMode: Int = 0
    var isLowDevice: Boolean = false
    var userId: Int = 0
    var cameraMode: CameraMode = CameraMode.Single

    /** Link state, set by P2pSDK. */
    @Volatile
    var status: ConnectStatus = ConnectStatus.CONNECT_OFFLINE

    /** Login state, set by P2pSDK. */
    @Volatile
    var loginStatus: ConnectStatus = ConnectStatus.CONNECT_OFFLINE
}
