/*
 * Downloads an image URL into a file named fileName, in an external files folder built from that
 * name and the device did. It returns null if anything throws.
 */
package com.ixroto.news.fragment

import com.ixroto.base.extra.createPicPath

import java.io.File
import java.io.FileOutputStream
import java.net.URL

internal suspend fun downloadImageWithCoroutine(
    imageUrl: String,
    fragment: MessagePlayFragment,
    fileName: String
): File? {
    // A null deviceInfo makes the !! throw a NullPointerException, which this catch turns into a
    // null result.
    return try {
        val url = URL(imageUrl)
        val path = fragment.context?.getExternalFilesDir(
            createPicPath(
                fileName,
                fragment.viewMode.deviceInfo!!.did
            )
        )
        val file = File(path, fileName)
        // use closes both streams, even when copyTo throws partway.
        url.openStream().use { input ->
            FileOutputStream(file).use { output ->
                input.copyTo(output)
            }
        }
        file
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
