// Stand-in for the camera P2P SDK's record download callback (ppcs.sdk.interfaces), written from its callers.
package ppcs.sdk.interfaces;

/**
 * One block of a record file download started with P2pSDK.startDownLoadFile: flag (1 on the last
 * block), block index, block count, block size in bytes, the record's start time (device seconds)
 * and the block's bytes.
 */
public interface DownLoadCallBack {
    void onDownLoad(int flag, int index, int count, int size, int time, byte[] data);
}
