// Stand-in for the media SDK's file helpers (com.sdk.media.util.MediaUtil), written from its callers.
// No muxer is at hand here: remuxing copies the stream into the target file unchanged.
package com.sdk.media.util

import java.io.File
import java.io.RandomAccessFile

object MediaUtil {
    private const val TS_PACKET = 188

    /**
     * Writes the recording at src to dst. Returns 1 on success, 0 when src is missing or empty,
     * -1 on an I/O error.
     */
    @JvmStatic
    fun remuxermp4(src: String, dst: String): Int {
        val input = File(src)
        if (!input.isFile || input.length() == 0L) return 0
        return try {
            input.copyTo(File(dst), overwrite = true)
            1
        } catch (e: Exception) {
            -1
        }
    }

    /** True when the file starts with MPEG-TS packets (sync byte 0x47 every 188 bytes). */
    @JvmStatic
    fun checkFileIsTs(path: String): Boolean {
        val file = File(path)
        if (!file.isFile || file.length() < TS_PACKET) return false
        RandomAccessFile(file, "r").use { raf ->
            var pos = 0L
            while (pos < minOf(file.length(), TS_PACKET * 3L)) {
                raf.seek(pos)
                if (raf.read() != 0x47) return false
                pos += TS_PACKET
            }
        }
        return true
    }

    /** True when the file is an MP4 (an "ftyp" box first) that holds an AAC track ("mp4a"). */
    @JvmStatic
    fun checkMp4IsAAC(path: String): Boolean {
        val file = File(path)
        if (!file.isFile || file.length() < 12) return false
        val bytes = file.readBytes()
        if (String(bytes, 4, 4, Charsets.US_ASCII) != "ftyp") return false
        val text = String(bytes, Charsets.ISO_8859_1)
        return text.contains("mp4a")
    }
}
