package de.cyverix.app.common.task.api

import af.k0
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
import md.t_2
import md.w_2
import md.y_2
import n5.c_2
import org.json.JSONException
import java.io.IOException
import java.util.Locale
import java.util.concurrent.TimeUnit

open class ApiHubWorker(val context: Context, workerParameters: WorkerParameters) : Worker(context, workerParameters) {
    val tag: String = "MIKA-PRL-1567-" + javaClass.simpleName
    val mikaApplication: MikaApplication = context.applicationContext as MikaApplication
    /**
     * Properties initialise in declaration order. userAgent, authorizationHeader, the cache and
     * gson must stay above apiClient because the client captures them.
     */
    private val userAgent: String = getUserAgent()
    private val authorizationHeader: String = getAuthorizationHeader()
    /**
     * HTTP response cache in the app cache directory, capped at 10 MiB.
     */
    private val httpCache: md.c_2 = md.c_2(mikaApplication.cacheDir, 10 * 1024 * 1024L)
    val gson: Gson = GsonBuilder()
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        .registerTypeAdapter(ne.b_2::class.java, DateTimeTypeConverter())
        .excludeFieldsWithoutExposeAnnotation()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .create()
    val apiClient: ApiClient = provideApiClient()

    private fun getAuthorizationHeader(): String {
        val encoded: String = String.format(Locale.US, "apiVersion=%d;apiKey=%s;%s:%s", 1, mikaApplication.apiKey, "", "")
        var encodedBytes: ByteArray = encoded.toByteArray()
        // NO_WRAP keeps the Base64 value on one line, since a line break would corrupt the header.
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

        // The user agent is just the app version name.
        return versionName
    }

    private fun provideApiClient(): ApiClient {
        val clientBuilder = w_2.a_2()
        // Every request gets the same User-Agent, Authorization and JSON Content-Type headers.
        // When useGA is true, the URL is also sent as a tracking event, and a null useGA counts as
        // false.
        clientBuilder.c.add(t_2 { chain ->
            var request = chain.g()
            val builder = y_2.a_2(request)
            builder.a("User-Agent", userAgent)
            builder.a("Authorization", authorizationHeader)
            builder.a("Content-Type", "application/json")

            request = builder.b()

            val url = request.b.j

            Log.d(tag, "API Call [" + request.c + "]: " + url)

            if (mikaApplication.useGA == true) {
                val t = mikaApplication.defaultTracker
                t.g(c_2().b("&ec", "Action").b("&ea", "API Call").b("&el", url).a())
            }

            chain.a(request)
        })

        // Timeouts in seconds
        val unit = TimeUnit.SECONDS
        clientBuilder.s = nd.c_2.b(unit)
        clientBuilder.u = nd.c_2.b(unit)
        clientBuilder.t = nd.c_2.b(unit)

        clientBuilder.k = httpCache

        val okHttpClient = w_2(clientBuilder)

        val retrofitBuilder = k0.a_2()
        retrofitBuilder.a(mikaApplication.baseURL)
        retrofitBuilder.d.add(bf.a_2(gson ?: throw NullPointerException("gson == null")))
        retrofitBuilder.b = okHttpClient

        val retrofit = retrofitBuilder.b()
        return retrofit.b() as ApiClient
    }

    @Throws(IOException::class, JSONException::class)
    override fun doWork(): Result {
        // Base worker does nothing; subclasses override this with the actual call.
        return Result.success()
    }
}
