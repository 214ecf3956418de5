package com.ixroto.yuv;

/**
 * Pixel conversions for the video pipeline, on byte arrays in R,G,B,A order.
 */
public final class YuvUtil {
    private YuvUtil() {
    }

    /**
     * Copies the dstWidth x dstHeight area at (startX, startY) of the width x height picture src
     * into dst; rows or columns outside the picture are left as they are.
     */
    public static void rgbaScale(int width, int height, int startX, int startY, int dstWidth, int dstHeight,
                                 byte[] src, byte[] dst) {
        int copyWidth = Math.max(0, Math.min(dstWidth, width - startX));
        for (int y = 0; y < dstHeight; y++) {
            int srcY = startY + y;
            if (srcY < 0 || srcY >= height || startX < 0) continue;
            System.arraycopy(src, (srcY * width + startX) * 4, dst, y * dstWidth * 4, copyWidth * 4);
        }
    }

    /** RGBA to NV21: the Y plane, then interleaved V,U for each 2x2 block (BT.601). */
    public static void rgbToNV21(int width, int height, byte[] rgba, byte[] nv21) {
        int uvIndex = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int p = (j * width + i) * 4;
                int r = rgba[p] & 0xFF, g = rgba[p + 1] & 0xFF, b = rgba[p + 2] & 0xFF;
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                nv21[j * width + i] = (byte) Math.max(0, Math.min(255, y));
                if (j % 2 == 0 && i % 2 == 0 && uvIndex + 1 < nv21.length) {
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    nv21[uvIndex++] = (byte) Math.max(0, Math.min(255, v));
                    nv21[uvIndex++] = (byte) Math.max(0, Math.min(255, u));
                }
            }
        }
    }
}
