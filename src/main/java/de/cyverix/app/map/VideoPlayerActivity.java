package de.cyverix.app.map;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import de.cyverix.app.common.AppConstants;
import de.cyverix.app.common.BaseActivity;
import de.cyverix.app.databinding.ActivityVideoPlayerBinding;

import f4.d;
import f4.k_2;
import f4.l_2;
import f4.q_2;
import f4.y_2;

import j5.h_2;

import java.util.ArrayList;

import k5.m_2;

import w4.i_2;

/**
 * Activity for playing video streams.
 */
public class VideoPlayerActivity extends BaseActivity {

    /**
     * The package-name prefix keeps these keys distinct from other entries in the same Bundle. The
     * stream URL is stored under the AppConstants key instead.
     */
    private static final String KEY_PLAYBACK_POSITION = VideoPlayerActivity.class.getPackage().getName() + ".PLAYBACK_POSITION";
    private static final String KEY_CURRENT_WINDOW = VideoPlayerActivity.class.getPackage().getName() + ".CURRENT_WINDOW";
    private static final String KEY_PLAY_WHEN_READY = VideoPlayerActivity.class.getPackage().getName() + ".PLAY_WHEN_READY";
    private final String tag = super.getTag();
    private String streamUrl;
    private ActivityVideoPlayerBinding binding;
    private y_2 player;
    // State variables for player
    private long playbackPosition;
    private int currentWindow;
    /**
     * This is boxed so that null can mean "no saved value". initializePlayer then starts with
     * true, and onSaveInstanceState writes true.
     */
    private Boolean playWhenReady;

    /**
     * Construct media source for download or streaming.
     *
     * @param uri link for streaming.
     * @return constructed media source.
     */
    private i_2 buildHlsMediaSource(Uri uri) {

        h_2 dataSourceFactory = new h_2();
        w4.b_2 hlsFactory = new w4.b_2(dataSourceFactory);
        a0.a_2 errorPolicy = new a0.a_2();
        com.google.android.exoplayer2.source.hls.playlist.c_2 parserFactory = new com.google.android.exoplayer2.source.hls.playlist.c_2();
        int minLoadableRetryCount = 3;

        return new i_2(uri, hlsFactory, w4.f_2.a, errorPolicy, minLoadableRetryCount, parserFactory);
    }

    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        binding.playerView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private void initializePlayer() {
        // Without an accepted URL no player is created, so player stays null and releasePlayer
        // does nothing.
        if (ce.b_2.f(streamUrl)) {
            Log.d(tag, String.format("InitializePlayer for streamUrl: '%s'", streamUrl));

            try {
                f4.f_2 renderersFactory = new f4.f_2(this);
                final h5.b_2 bandwidthMeter = new h5.b_2();
                d trackSelector = new d();

                player = new y_2(renderersFactory, bandwidthMeter, trackSelector);
                binding.playerView.setPlayer(player);
                // A null here happens on first launch or when the key was absent on restore, and
                // it falls back to true.
                if (playWhenReady != null) {
                    player.l(playWhenReady);
                } else {
                    player.l(true);
                }
                // This resumes from the window and position captured in releasePlayer. On first
                // launch both are the zero defaults.
                player.f(currentWindow, playbackPosition);
                t4.a_2 hlsMediaSource = buildHlsMediaSource(Uri.parse(streamUrl));

                // Swap the previous media source for the new one
                t4.d previousSource = player.o;
                if (previousSource != hlsMediaSource) {
                    g4.a_2 collector = player.j;
                    // The old source is detached, and each entry of collector.u.a is passed to C,
                    // before the new source is attached.
                    if (previousSource != null) {
                        previousSource.e(collector);
                        // Iterating a copy keeps the loop stable if C changes collector.u.a.
                        for (g4.a_2.b_2 mediaPeriod : new ArrayList<>(collector.u.a)) {
                            collector.C(mediaPeriod.a, mediaPeriod.b);
                        }
                    }
                    hlsMediaSource.g(player.c, collector);
                    player.o = hlsMediaSource;
                }

                // Reset the playback state and hand the source to the playback thread
                f4.i_2 playerImpl = player.b;
                playerImpl.p = null;
                playerImpl.r = playerImpl.k();
                playerImpl.s = playerImpl.b() ? playerImpl.s : playerImpl.q.c.a;
                playerImpl.t = playerImpl.A();
                q_2 info = playerImpl.q;
                // This is a copy of the current info with only the sixth argument set to 2 and the
                // seventh to false.
                q_2 preparingInfo = new q_2(info.a, info.b, info.c, info.d, info.e, 2, false, info.h, info.i);
                playerImpl.m = true;
                playerImpl.l++;
                ((Handler) playerImpl.d.v.q).obtainMessage(0, 0, 0, hlsMediaSource).sendToTarget();
                playerImpl.c(preparingInfo, false, 4, 1, false);

            } catch (Exception exception) {
                Log.w(tag, "Could not prepare Player: " + exception.getMessage(), exception);
            }
        } else {
            Log.w(tag, "StreamUrl is blank");
        }
    }

    private void releasePlayer() {
        if (player != null) {
            // Position, window and play flag are captured before release so that
            // onSaveInstanceState and the next initializePlayer resume from here.
            playbackPosition = player.A();
            currentWindow = player.k();
            playWhenReady = player.b.i;

            f4.i_2 playerImpl = player.b;
            StringBuilder builder = new StringBuilder("Release ")
                    .append(Integer.toHexString(System.identityHashCode(playerImpl))).append(" [ExoPlayerLib/2.8.0] [")
                    .append(m_2.e).append("] [");
            String moduleNames;
            synchronized (l_2.class) {
                moduleNames = l_2.b;
            }
            Log.i("ExoPlayerImpl", builder.append(moduleNames).append("]").toString());

            // Ask the playback thread to release and wait until it has done so
            k_2 playbackThread = playerImpl.d;
            // This blocks the calling thread until K is true. The wait only wakes on a notify on
            // playbackThread's monitor.
            synchronized (playbackThread) {
                if (!playbackThread.K) {
                    playbackThread.v.k(7);
                    boolean interrupted = false;
                    while (!playbackThread.K) {
                        try {
                            playbackThread.wait();
                        } catch (InterruptedException e) {
                            interrupted = true;
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            // A null token removes every pending callback and message on c.
            playerImpl.c.removeCallbacksAndMessages(null);

            player.a();
            Surface surface = player.k;
            if (surface != null) {
                // The surface is released only when player.l is set; otherwise the reference is
                // just dropped.
                if (player.l) {
                    surface.release();
                }
                player.k = null;
            }
            t4.d mediaSource = player.o;
            if (mediaSource != null) {
                mediaSource.e(player.j);
            }

            // Nulling makes a second call a no-op, as when onBackPressed releases and finish then
            // triggers onPause.
            player = null;
            binding.playerView.setPlayer(null);
        }
    }

    @Override
    public n1.a_2 getDefaultViewModelCreationExtras() {
        return n1.a_2.a_3.b;
    }

    @Override
    public String getScreenName() {
        return "VideoPlayer";
    }

    @Override
    public void onBackPressed() {
        releasePlayer();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityVideoPlayerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (getIntent().getExtras() != null) {
            streamUrl = getIntent().getExtras().getString(AppConstants.INTENT_KEY_VIDEO_STREAM_URL);
        }

        // In landscape the system bars are hidden and the controller disappears after 1000 ms.
        final int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Hide system bars
            hideSystemUi();
            // Allow quick turn off
            binding.playerView.setControllerShowTimeoutMs(1000);
            com.google.android.exoplayer2.ui.a_2 controller = binding.playerView.x;
            if (controller != null) controller.c();
        } else {
            // A timeout of Integer.MAX_VALUE keeps the controller visible in portrait.
            binding.playerView.setControllerShowTimeoutMs(Integer.MAX_VALUE);
            binding.playerView.f(binding.playerView.e());
            // Never hide controls
            binding.playerView.setControllerHideOnTouch(false);
        }
        // Black screen before some frame was passed
        binding.playerView.setShutterBackgroundColor(Color.BLACK);

        // Autofocus
        binding.playerView.requestFocus();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with initializePlayer in onResume, so each resume builds a new player.
        releasePlayer();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        // This overrides the intent URL only when ce.b_2.f accepts the saved value.
        final String restoredStreamUrl = savedInstanceState.getString(AppConstants.INTENT_KEY_VIDEO_STREAM_URL);
        if (ce.b_2.f(restoredStreamUrl)) {
            streamUrl = restoredStreamUrl;
        }
        playbackPosition = savedInstanceState.getLong(KEY_PLAYBACK_POSITION, 0);
        currentWindow = savedInstanceState.getInt(KEY_CURRENT_WINDOW, 0);
        // containsKey keeps "absent" distinct from false, since getBoolean would default to false.
        if (savedInstanceState.containsKey(KEY_PLAY_WHEN_READY)) {
            playWhenReady = savedInstanceState.getBoolean(KEY_PLAY_WHEN_READY);
        } else {
            playWhenReady = null;
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        initializePlayer();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (ce.b_2.f(streamUrl)) {
            outState.putString(AppConstants.INTENT_KEY_VIDEO_STREAM_URL, streamUrl);
        }
        outState.putLong(KEY_PLAYBACK_POSITION, playbackPosition);
        outState.putInt(KEY_CURRENT_WINDOW, currentWindow);
        // Null is stored as true, so a restored playWhenReady is never null.
        outState.putBoolean(KEY_PLAY_WHEN_READY, playWhenReady != null ? playWhenReady : true);

        super.onSaveInstanceState(outState);
    }
}
