// Stand-in for the camera P2P SDK's buffer pool (ppcs.sdk.io), written from VideoMedia's use.
package ppcs.sdk.io;

import java.util.ArrayList;
import java.util.List;

/**
 * Lends buffers of an exact size, reusing one whose borrower has cleared isUse, and keeps the last
 * RGBA frame of a screenshot as a cache.
 */
public class MemoryManager {
    private static final MemoryManager INSTANCE = new MemoryManager();

    private final List<Memory> memories = new ArrayList<>();
    private final List<ByteMemory> byteMemories = new ArrayList<>();
    private final List<IntMemory> intMemories = new ArrayList<>();
    private byte[] cacheBuffer;

    public static MemoryManager getInstance() {
        return INSTANCE;
    }

    public synchronized Memory getMemory(int size) {
        for (Memory m : memories) {
            if (!m.isUse && m.buffer.capacity() == size) {
                m.isUse = true;
                m.buffer.clear();
                return m;
            }
        }
        Memory m = new Memory(size);
        memories.add(m);
        return m;
    }

    public synchronized ByteMemory getByteMemory(int length) {
        for (ByteMemory m : byteMemories) {
            if (!m.isUse && m.length == length) {
                m.isUse = true;
                return m;
            }
        }
        ByteMemory m = new ByteMemory(length);
        byteMemories.add(m);
        return m;
    }

    public synchronized IntMemory getIntMemory(int length) {
        for (IntMemory m : intMemories) {
            if (!m.isUse && m.length == length) {
                m.isUse = true;
                return m;
            }
        }
        IntMemory m = new IntMemory(length);
        intMemories.add(m);
        return m;
    }

    public synchronized byte[] getCacheBuffer() {
        return cacheBuffer;
    }

    public synchronized void setCacheBuffer(byte[] data) {
        cacheBuffer = data;
    }

    public synchronized void clearCacheBuffer() {
        cacheBuffer = null;
    }
}
