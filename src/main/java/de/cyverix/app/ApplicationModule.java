/*
 * Builds the app's shared services: an HTTP cache, a Retrofit-backed ApiClient, a configured Gson,
 * the default SharedPreferences and a VersionInfo. The constructor reads the API key, base URL and
 * package version once, precomputes the User-Agent and Authorization header values and installs a
 * global Picasso. provideApiClient later attaches those values to every request through an OkHttp
 * interceptor. The Provide*Factory classes call these provide methods on behalf of the generated
 * component.
 */
package de.cyverix.app;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;
import com.jakewharton.picasso.OkHttp3Downloader;

import de.cyverix.app.common.ApiClient;
import de.cyverix.app.common.VersionInfo;
import de.cyverix.app.common.util.DateTimeTypeConverter;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.joda.time.DateTime;


public class ApplicationModule {
    private final String TAG = "MIKA-PRL-1567-ApplicationModule";
    /**
     * Applied alike to connect, write and read timeouts of the API client.
     */
    private static final long TIMEOUT_SECONDS = 30;
    private final MikaApplication application;
    private final Cache httpCache;
    private final String apiKey;
    private final String baseURL;
    private final String userAgent;
    private final String authorizationHeader;

    public ApplicationModule(MikaApplication application) {
        this.application = application;
        // 10 * 1024 * 1024 = 10,485,760 bytes of response cache in the app's cache directory,
        // shared by every client built from this module.
        httpCache = new Cache(application.getCacheDir(), 10 * 1024 * 1024);
        apiKey = application.getApiKey();
        baseURL = application.getBaseURL();
        // Order matters: getAuthorizationHeader reads apiKey, so these two lines must stay after
        // the apiKey assignment.
        userAgent = getUserAgentHeader();
        authorizationHeader = getAuthorizationHeader();

        // Picasso.setSingletonInstance throws IllegalStateException if a singleton already exists,
        // so building a second module in the same process fails here.
        initPicasso();
    }

    /**
     * The encoded text has the form apiVersion=1;apiKey=<key>;: with empty user and password,
     * hence the trailing ";:". NO_WRAP keeps the Base64 on one line so it is a valid header value.
     */
    private String getAuthorizationHeader() {
        // Pre-encode the Authorization token
        return "Basic " + Base64.encodeToString(String.format(Locale.US, "apiVersion=%d;apiKey=%s;%s:%s",
                1, apiKey, "", "").getBytes(), Base64.NO_WRAP);
    }

    /**
     * Returns only the package versionName, which becomes the User-Agent header value. If the
     * package lookup fails, the error is logged and the empty string is used.
     */
    private String getUserAgentHeader() {
        String version = "";
        final PackageManager pm = application.getPackageManager();
        try {
            version = pm.getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }

        Log.v(TAG, String.format(Locale.US, "Using HTTP User-Agent: '%s'", version));

        return version;
    }

    private void initPicasso() {
        final OkHttp3Downloader downloader = new OkHttp3Downloader(application);
        final Picasso.Builder builder = new Picasso.Builder(application);
        builder.downloader(downloader);
        final Picasso picasso = builder.build();
        picasso.setIndicatorsEnabled(false);
        picasso.setLoggingEnabled(false);

        // Install as the global singleton instance
        Picasso.setSingletonInstance(picasso);
    }

    /**
     * Every call builds a new OkHttpClient and Retrofit, but all of them share httpCache.
     */
    public ApiClient provideApiClient() {
        // Runs for each request: header() replaces any existing value of these three headers. The
        // request is then logged and, when analytics are enabled, reported as an event whose label
        // is the full URL before it is sent.
        final Interceptor headerAuthorizationInterceptor = chain -> {
            final Request request = chain.request();
            final Request.Builder requestBuilder = request.newBuilder();
            requestBuilder.header("User-Agent", userAgent);
            requestBuilder.header("Authorization", authorizationHeader);
            requestBuilder.header("Content-Type", "application/json");
            final Request newRequest = requestBuilder.build();

            final String url = newRequest.url().toString();
            Log.d(TAG, String.format("ApplicationModule: API Call [%s]: %s", newRequest.method(), url));

            if (application.getUseGA()) {
                final Tracker tracker = application.getDefaultTracker();
                final HitBuilders.EventBuilder event = new HitBuilders.EventBuilder();
                event.set("&ec", "Action");
                event.set("&ea", "API Call");
                event.set("&el", url);
                tracker.send(event.build());
            }

            return chain.proceed(newRequest);
        };

        final OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        okHttpBuilder.addInterceptor(headerAuthorizationInterceptor);
        okHttpBuilder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        okHttpBuilder.writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        okHttpBuilder.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
        okHttpBuilder.cache(httpCache);
        final OkHttpClient okHttpClient = okHttpBuilder.build();

        final Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(baseURL);
        final Gson gson = provideGson();
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        retrofitBuilder.client(okHttpClient);
        final Retrofit restAdapter = retrofitBuilder.build();

        // Retrofit generates the ApiClient implementation from its interface declarations, using
        // the Gson converter for bodies.
        return restAdapter.create(ApiClient.class);
    }

    public Application provideApplication() {
        return this.application;
    }

    public Gson provideGson() {
        return new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                .registerTypeAdapter(DateTime.class, new DateTimeTypeConverter())
                .excludeFieldsWithoutExposeAnnotation()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
    }

    public Cache provideHttpCache() {
        return httpCache;
    }

    public SharedPreferences provideSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    /**
     * Every VersionInfo returned reports the same version string captured in the constructor.
     */
    public VersionInfo provideVersionInfo() {
        return () -> userAgent;
    }
}
