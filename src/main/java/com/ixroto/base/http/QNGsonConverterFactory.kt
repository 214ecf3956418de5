package com.ixroto.base.http

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Reads each response body with Gson into the type the Api method returns (BaseRepo<T>).
 * Request bodies are built by the callers as RequestBody, so no request converter is needed.
 */
class QNGsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, *> {
        val adapter = gson.getAdapter(TypeToken.get(type))
        return Converter<ResponseBody, Any> { body ->
            body.use { adapter.fromJson(it.charStream()) }
        }
    }

    companion object {
        fun create(gson: Gson): QNGsonConverterFactory = QNGsonConverterFactory(gson)
    }
}
