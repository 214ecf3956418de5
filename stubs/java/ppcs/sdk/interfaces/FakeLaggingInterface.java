// Stand-in for the camera P2P SDK's simulated-lag callback (ppcs.sdk.interfaces), written from its callers.
package ppcs.sdk.interfaces;

/** Told when a simulated network lag started with P2pSDK.startFakeLaggingNetWork begins and ends. */
public interface FakeLaggingInterface {
    default void onLaggingStart() {
    }

    default void onLaggingEnd() {
    }
}
