/*
 * Builds a new DetectionTagAdapter on each call, so it can serve as a lazy property initializer.
 */
package com.ixroto.news.fragment

import com.ixroto.news.adapter.DetectionTagAdapter

/** 检测标签 adapter 懒加载。 */
private object DetectionTagAdapterProvider : () -> DetectionTagAdapter {
    override fun invoke(): DetectionTagAdapter = DetectionTagAdapter()
}
