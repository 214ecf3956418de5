// Stand-in for the camera P2P SDK's pooled byte array (ppcs.sdk.io), written from VideoMedia's use.
package ppcs.sdk.io;

/** A byte array lent by MemoryManager; isUse stays true until the borrower clears it. */
public class ByteMemory {
    public final byte[] buffer;
    public final int length;
    public volatile boolean isUse = true;

    ByteMemory(int length) {
        this.buffer = new byte[length];
        this.length = length;
    }
}
