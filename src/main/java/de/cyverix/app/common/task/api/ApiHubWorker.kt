/*
 * Serves as the base for workers that call the backend. Construction builds a Retrofit ApiClient
 * on an OkHttp client whose interceptor gives every request a version user agent, a Basic
 * authorization header and a JSON content type, logs the URL and, when analytics is on, reports
 * it. Subclasses use apiClient and gson in their own doWork, while the base doWork does no work
 * and succeeds.
 */
package de.cyverix.app.common.task.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import de.cyverix.app.MikaApplication
import de.cyverix.app.common.ApiClient
import de.cyverix.app.common.util.DateTimeTypeConverter
import com.google.android.gms.analytics.HitBuilders
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import org.joda.time.DateTime
import org.json.JSONException
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit

open class ApiHubWorker(val context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {
    val tag: String = "MIKA-PRL-1567-" + javaClass.simpleName
    val mikaApplication: MikaApplication = context.applicationContext as MikaApplication
    /**
     * Properties initialize in declaration order, so userAgent, authorizationHeader, httpCache and
     * gson must stay above apiClient: provideApiClient reads them, and moving apiClient higher
     * would hand it uninitialized values.
     */
    private val userAgent: String = getUserAgent()
    private val authorizationHeader: String = getAuthorizationHeader()
    /**
     * 10 * 1024 * 1024 gives a 10,485,760-byte response cache in the app cache directory.
     */
    private val httpCache: Cache = Cache(mikaApplication.cacheDir, 10 * 1024 * 1024L)
    val gson: Gson = GsonBuilder()
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        .registerTypeAdapter(DateTime::class.java, DateTimeTypeConverter())
        .excludeFieldsWithoutExposeAnnotation()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create()
    val apiClient: ApiClient = provideApiClient()

    private fun getAuthorizationHeader(): String {
        // With apiKey abc this formats apiVersion=1;apiKey=abc;: because the two empty strings
        // leave a bare colon after the last semicolon; NO_WRAP keeps the Base64 on one line, as a
        // header value needs.
        val encoded: String = String.format(Locale.US, "apiVersion=%d;apiKey=%s;%s:%s", 1, mikaApplication.apiKey, "", "")
        var encodedBytes: ByteArray = encoded.toByteArray()
        return "Basic " + Base64.encodeToString(encodedBytes, Base64.NO_WRAP)
    }

    private fun getUserAgent(): String {
        val packageManager: PackageManager = applicationContext.packageManager
        var versionName = ""

        try {
            versionName = packageManager.getPackageInfo(applicationContext.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(tag, e.message!!)
        }

        // Returns only the version name, or an empty string when the package lookup fails.
        return versionName
    }

    private fun provideApiClient(): ApiClient {
        val clientBuilder = OkHttpClient.Builder()
        // header() replaces any value already set for these names, so callers cannot override
        // them.
        clientBuilder.addInterceptor(Interceptor { chain ->
            var request = chain.request()
            val builder = request.newBuilder()
            builder.header("User-Agent", userAgent)
            builder.header("Authorization", authorizationHeader)
            builder.header("Content-Type", "application/json")

            request = builder.build()

            val url = request.url().toString()

            Log.d(tag, "API Call [" + request.method() + "]: " + url)

            if (mikaApplication.useGA == true) {
                mikaApplication.defaultTracker.send(HitBuilders.EventBuilder().set("&ec", "Action").set("&ea", "API Call").set("&el", url).build())
            }

            chain.proceed(request)
        })

        // Timeouts in seconds
        val unit = TimeUnit.SECONDS
        // Connect, write and read each get their own 30-second limit.
        clientBuilder.connectTimeout(TIMEOUT_SECONDS, unit)
        clientBuilder.writeTimeout(TIMEOUT_SECONDS, unit)
        clientBuilder.readTimeout(TIMEOUT_SECONDS, unit)

        clientBuilder.cache(httpCache)

        val okHttpClient = clientBuilder.build()

        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.baseUrl(mikaApplication.baseURL)
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson))
        retrofitBuilder.client(okHttpClient)

        val retrofit = retrofitBuilder.build()
        return retrofit.create(ApiClient::class.java)
    }

    /**
     * Subclasses override this; the base version returns success without making a call.
     */
    @Throws(IOException::class, JSONException::class)
    override fun doWork(): Result {
        return Result.success()
    }

    companion object {
        private const val TIMEOUT_SECONDS = 30L
    }
}
