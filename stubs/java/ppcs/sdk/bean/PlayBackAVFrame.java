// Stand-in for the camera P2P SDK's playback frame bean (ppcs.sdk.bean), written from its callers.
package ppcs.sdk.bean;

/** One playback frame: AVFramePTS in device seconds, msAVFramePTS the millisecond part. */
public class PlayBackAVFrame {
    public byte[] buffer;
    public int AVFrameLen;
    public int AVFrameFlag;
    public int msAVFramePTS;
    public int VFrameType;
    public int AVFramePTS;
}
