// Stand-in for the camera P2P SDK's pooled int array (ppcs.sdk.io), written from VideoMedia's use.
package ppcs.sdk.io;

/** An int array lent by MemoryManager; isUse stays true until the borrower clears it. */
public class IntMemory {
    public final int[] buffer;
    public final int length;
    public volatile boolean isUse = true;

    IntMemory(int length) {
        this.buffer = new int[length];
        this.length = length;
    }
}
