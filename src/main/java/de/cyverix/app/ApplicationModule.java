package de.cyverix.app;

import af.k0;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.m_2;

import de.cyverix.app.common.ApiClient;
import de.cyverix.app.common.VersionInfo;
import de.cyverix.app.common.util.DateTimeTypeConverter;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import md.c_2;
import md.t_2;
import md.w_2;
import md.y_2;

import n5.e_2;
import n5.h_2;

import ne.b_2;

import p9.a_2;

/**
 * Builds the objects handed out by the component. The constructor also installs the global Picasso
 * instance, so only one ApplicationModule can be constructed per process.
 */
public class ApplicationModule {
    private final String TAG = "MIKA-PRL-1567-ApplicationModule";
    private final MikaApplication application;
    private final c_2 httpCache;
    private final String apiKey;
    private final String baseURL;
    private final String userAgent;
    private final String authorizationHeader;

    public ApplicationModule(MikaApplication application) {
        this.application = application;
        // 10 * 1024 * 1024 = 10,485,760, passed together with the app cache directory.
        httpCache = new c_2(application.getCacheDir(), 10 * 1024 * 1024);
        apiKey = application.getApiKey();
        baseURL = application.getBaseURL();
        // Both headers are computed once. authorizationHeader must come after the apiKey
        // assignment because it reads that field.
        userAgent = getUserAgentHeader();
        authorizationHeader = getAuthorizationHeader();

        initPicasso();
    }

    /**
     * Example: with apiKey "k" the encoded text is "apiVersion=1;apiKey=k;:", because user and
     * password are empty. NO_WRAP keeps the Base64 on one line, as a header value needs.
     */
    private String getAuthorizationHeader() {
        // Pre-encode the Authorization token
        return "Basic " + Base64.encodeToString(String.format(Locale.US, "apiVersion=%d;apiKey=%s;%s:%s",
                1, apiKey, "", "").getBytes(), Base64.NO_WRAP);
    }

    /**
     * The User-Agent value is only the app's versionName. If the package lookup fails it stays "".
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

    /**
     * Throws IllegalStateException when a global instance is already installed, so a second module
     * cannot be built.
     */
    private void initPicasso() {
        final a_2 downloader = new a_2(application);
        final m_2.b_2 builder = new m_2.b_2(application);
        if (builder.b != null) {
            throw new IllegalStateException("Downloader already set.");
        }
        builder.b = downloader;
        final m_2 picasso = builder.a();
        picasso.k = false;
        picasso.l = false;

        // Install as the global singleton instance
        synchronized (m_2.class) {
            // The check and the assignment share the class lock, so two threads cannot both
            // install an instance.
            if (m_2.n != null) {
                throw new IllegalStateException("Singleton instance already exists.");
            }
            m_2.n = picasso;
        }
    }

    public ApiClient provideApiClient() {
        // Every outgoing request gets the same three headers and is logged with its URL before
        // being passed on.
        final t_2 headerAuthorizationInterceptor = chain -> {
            final y_2 request = chain.g();
            final y_2.a_2 b = new y_2.a_2(request);
            b.a("User-Agent", userAgent);
            b.a("Authorization", authorizationHeader);
            b.a("Content-Type", "application/json");
            final y_2 b2 = b.b();

            final String url = b2.b.j;
            Log.d(TAG, String.format("ApplicationModule: API Call [%s]: %s", b2.c, url));

            // When getUseGA() is true, each API call is also sent to the tracker as an event
            // labelled with the full URL.
            if (application.getUseGA()) {
                final h_2 tracker = application.getDefaultTracker();
                final e_2<n5.c_2> event = new n5.c_2();
                event.b("&ec", "Action");
                event.b("&ea", "API Call");
                event.b("&el", url);
                tracker.g(event.a());
            }

            return chain.a(b2);
        };

        final w_2.a_2 okHttpBuilder = new w_2.a_2();
        okHttpBuilder.c.add(headerAuthorizationInterceptor);
        okHttpBuilder.s = nd.c_2.b(TimeUnit.SECONDS);
        okHttpBuilder.u = nd.c_2.b(TimeUnit.SECONDS);
        okHttpBuilder.t = nd.c_2.b(TimeUnit.SECONDS);
        okHttpBuilder.k = httpCache;
        final w_2 okHttpClient = new w_2(okHttpBuilder);

        final k0.a_2 retrofitBuilder = new k0.a_2();
        retrofitBuilder.a(baseURL);
        final Gson gson = provideGson();
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        retrofitBuilder.d.add(new bf.a_2(gson));
        retrofitBuilder.b = okHttpClient;
        final k0 restAdapter = retrofitBuilder.b();

        return (ApiClient) restAdapter.b();
    }

    public Application provideApplication() {
        return this.application;
    }

    public Gson provideGson() {
        return new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                .registerTypeAdapter(b_2.class, new DateTimeTypeConverter())
                .excludeFieldsWithoutExposeAnnotation()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
    }

    public c_2 provideHttpCache() {
        return httpCache;
    }

    public SharedPreferences provideSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    public VersionInfo provideVersionInfo() {
        // Reports the same versionName string that is sent as User-Agent.
        return () -> userAgent;
    }
}
