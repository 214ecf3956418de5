// Stand-in for the camera P2P SDK's pooled direct buffer (ppcs.sdk.io), written from VideoMedia's use.
package ppcs.sdk.io;

import java.nio.ByteBuffer;

/** A direct buffer lent by MemoryManager; isUse stays true until the borrower clears it. */
public class Memory {
    public final ByteBuffer buffer;
    public volatile boolean isUse = true;

    Memory(int size) {
        buffer = ByteBuffer.allocateDirect(size);
    }
}
