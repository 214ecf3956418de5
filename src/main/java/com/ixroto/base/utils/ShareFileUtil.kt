/*
 * Shares a file through the system chooser, given either a File or a path string; the small
 * wrappers only choose the MIME type. shareFileByType shares at once when the string names an
 * existing file and reports an error for an empty string. Otherwise it treats the string as a URL,
 * downloads it with OkHttp on the IO dispatcher into the cache directory, and shares the result
 * from the main thread. Every failure reaches the caller only as the localized share_file_error
 * text through errorCall. shareFile exposes the file through a FileProvider whose authority is the
 * package name plus ".fileprovider".
 */
package com.ixroto.base.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.content.FileProvider

import com.miterel.aisee.res.R

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

object ShareFileUtil {

    /**
     * Passes absolutePath, so a File that exists takes the direct-share branch.
     */
    fun File.shareImg(ctx: Context,call: (String) -> (Unit)){
        absolutePath.shareFileByType(ctx,"image/*", errorCall = call)
    }

    fun File.shareVideo(ctx: Context,call: (String) -> (Unit)){
        absolutePath.shareFileByType(ctx,"video/*", errorCall = call)
    }

    fun String.shareImg(ctx: Context,call: (String) -> (Unit)){
        shareFileByType(ctx,"image/*", errorCall = call)
    }

    fun String.shareVideo(ctx: Context,call: (String) -> (Unit)){
        shareFileByType(ctx,"video/*", errorCall = call)
    }

    fun String.shareZip(ctx: Context,call: (String) -> (Unit)){
        shareFileByType(ctx,"application/zip", errorCall = call)
    }

    fun String.shareFileByType( ctx: Context,type:String,
        title: String = ctx.getString(R.string.share_file_title),errorCall: (String) -> (Unit)) {
        val localFileUrl = this
        val remoteUrl = this // 真实的远程URL
        val file = File(localFileUrl)

        if (file.exists()) {
            // 本地文件存在，直接共享
            shareFile(ctx,file, type, title)
            // Returning here keeps an existing local file from also being downloaded.
            return
        }

        // An empty string names no existing file, so it reaches this point; errorCall then runs
        // synchronously on the caller's thread.
        if (isEmpty()){
            val message = ctx.getString(R.string.share_file_error)
            errorCall.invoke(message)
        }else{
            // 本地文件不存在，下载后共享
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    val client = OkHttpClient()
                    val request = Request.Builder().url(remoteUrl).build()

                    client.newCall(request).execute().use { response ->
                    if (response.isSuccessful) {
                        val inputStream: InputStream? = response.body?.byteStream()
                        // The download is named after the last path segment, so a string ending
                        // "/pics/b.png" is saved as cacheDir/b.png. A later download whose string
                        // ends in the same segment overwrites it.
                        val outputFile = File(ctx.cacheDir, file.name)
                        FileOutputStream(outputFile).use { outputStream ->
                            inputStream?.use { it.copyTo(outputStream) }
                            outputStream.flush()
                        }

                        // 下载完成，共享文件
                        withContext(Dispatchers.Main) {
                            // shareFile starts an activity, so it runs on the main dispatcher.
                            shareFile(ctx,outputFile, type, title)
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            val message = ctx.getString(R.string.share_file_error)
                            errorCall.invoke(message)
                        }
                    }
                    }
                } catch (e: Exception) {
                    // This catch covers network and copy errors, and also a FileProvider failure
                    // raised from the withContext block above.
                    e.printStackTrace()
                    withContext(Dispatchers.Main) {
                        val message = ctx.getString(R.string.share_file_error)
                        errorCall.invoke(message)

                    }
                }
            }
        }
    }

    private fun shareFile(ctx: Context,file: File, type: String, title: String) {
        // getUriForFile throws IllegalArgumentException for a file outside the provider's
        // configured paths; in the direct-share branch nothing here catches it.
        val uri: Uri = FileProvider.getUriForFile(ctx, ctx.packageName + ".fileprovider", file)
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = type
        // Without this grant, the receiving app could not open the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        ctx.startActivity(Intent.createChooser(shareIntent, title))
    }
}
