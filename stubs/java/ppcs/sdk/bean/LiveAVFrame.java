// Stand-in for the camera P2P SDK's live frame bean (ppcs.sdk.bean), written from its callers.
package ppcs.sdk.bean;

/** One live audio or video frame as the SDK hands it on. rev carries flags (rev[0]: 2 ends a video call). */
public class LiveAVFrame {
    public static final int P2PKIT_VFRAME_I = 0;
    public static final int P2PKIT_VFRAME_P = 1;
    public static final int P2PKIT_VFRAME_OTHER = 2;

    public byte[] buffer;
    public int AVFrameLen;
    public byte[] rev = new byte[4];
    public int VFrameType;
    public int AVCodecID;
    public int AVFramePTS;
    public int channel;
}
