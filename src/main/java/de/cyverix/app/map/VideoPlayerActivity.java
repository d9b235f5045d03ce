/*
 * Plays an HLS stream, whose URL arrives as an intent extra, full screen in an ExoPlayer view. The
 * player exists only between onResume and onPause: initializePlayer builds it and releasePlayer
 * tears it down, first copying position, media item index and play flag into fields. Those fields
 * go into the saved state bundle and come back in onRestoreInstanceState before onResume, so
 * playback resumes where it stopped after a pause or recreation. Orientation at creation decides
 * whether system bars are hidden and how the controller behaves.
 */
package de.cyverix.app.map;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.viewmodel.CreationExtras;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.DefaultHlsPlaylistParserFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;

import de.cyverix.app.common.AppConstants;
import de.cyverix.app.common.BaseActivity;
import de.cyverix.app.databinding.ActivityVideoPlayerBinding;

import org.apache.commons.lang3.StringUtils;

/**
 * Activity for playing video streams.
 */
public class VideoPlayerActivity extends BaseActivity {

    /**
     * Bundle keys are prefixed with the package name so they stay apart from other entries, such
     * as the stream URL extra key reused in the saved state.
     */
    private static final String KEY_PLAYBACK_POSITION = VideoPlayerActivity.class.getPackage().getName() + ".PLAYBACK_POSITION";
    private static final String KEY_CURRENT_WINDOW = VideoPlayerActivity.class.getPackage().getName() + ".CURRENT_WINDOW";
    private static final String KEY_PLAY_WHEN_READY = VideoPlayerActivity.class.getPackage().getName() + ".PLAY_WHEN_READY";
    private final String tag = super.getTag();
    private String streamUrl;
    private ActivityVideoPlayerBinding binding;
    private ExoPlayer player;
    // State variables for player
    private long playbackPosition;
    private int currentWindow;
    /**
     * Null means no choice was saved yet; initializePlayer then starts playback automatically.
     */
    private Boolean playWhenReady;

    /**
     * Construct media source for download or streaming.
     *
     * @param uri link for streaming.
     * @return constructed media source.
     */
    private HlsMediaSource buildHlsMediaSource(Uri uri) {

        DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
        DefaultHlsDataSourceFactory hlsFactory = new DefaultHlsDataSourceFactory(dataSourceFactory);
        // Passed as the minimum retry count for failed segment and playlist loads.
        int minLoadableRetryCount = 3;
        DefaultLoadErrorHandlingPolicy errorPolicy = new DefaultLoadErrorHandlingPolicy(minLoadableRetryCount);
        DefaultHlsPlaylistParserFactory parserFactory = new DefaultHlsPlaylistParserFactory();

        return new HlsMediaSource.Factory(hlsFactory).setExtractorFactory(HlsExtractorFactory.DEFAULT)
                .setLoadErrorHandlingPolicy(errorPolicy).setPlaylistParserFactory(parserFactory)
                .createMediaSource(MediaItem.fromUri(uri));
    }

    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        // Immersive sticky mode lets a swipe show the bars briefly before they hide again; the
        // layout flags keep the player from resizing when they appear.
        binding.playerView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LOW_PROFILE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private void initializePlayer() {
        // With a blank URL no player is built, so player stays null and releasePlayer does
        // nothing.
        if (StringUtils.isNotBlank(streamUrl)) {
            Log.d(tag, String.format("InitializePlayer for streamUrl: '%s'", streamUrl));

            try {
                DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
                final DefaultTrackSelector trackSelector = new DefaultTrackSelector(this);
                DefaultLoadControl loadControl = new DefaultLoadControl();

                // A fresh player is built on every resume because releasePlayer discards the
                // previous one.
                player = new ExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector)
                        .setLoadControl(loadControl).build();
                binding.playerView.setPlayer(player);
                if (playWhenReady != null) {
                    player.setPlayWhenReady(playWhenReady);
                } else {
                    player.setPlayWhenReady(true);
                }
                // On first start both fields are 0, so playback begins at the first item's start;
                // after a pause they hold what releasePlayer saved.
                player.seekTo(currentWindow, playbackPosition);
                HlsMediaSource hlsMediaSource = buildHlsMediaSource(Uri.parse(streamUrl));

                // Swap the previous media source for the new one and hand it to the playback
                // thread, keeping the position sought above
                player.setMediaSource(hlsMediaSource, false);
                player.prepare();

            } catch (Exception exception) {
                Log.w(tag, "Could not prepare Player: " + exception.getMessage(), exception);
            }
        } else {
            Log.w(tag, "StreamUrl is blank");
        }
    }

    private void releasePlayer() {
        if (player != null) {
            // State is copied out before release so the next initializePlayer and
            // onSaveInstanceState can use it.
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentMediaItemIndex();
            playWhenReady = player.getPlayWhenReady();

            // Ask the playback thread to release and wait until it has done so
            player.release();

            // Clearing player makes later calls, such as onPause after onBackPressed, skip the
            // release.
            player = null;
            binding.playerView.setPlayer(null);
        }
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // View model factories therefore receive no default extras from this activity.
        return CreationExtras.Empty.INSTANCE;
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
            // Without extras streamUrl stays null unless onRestoreInstanceState supplies one.
            streamUrl = getIntent().getExtras().getString(AppConstants.INTENT_KEY_VIDEO_STREAM_URL);
        }

        final int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Hide system bars
            hideSystemUi();
            // Allow quick turn off
            binding.playerView.setControllerShowTimeoutMs(1000);
            // In landscape the controller starts hidden and, when shown, hides again after 1000
            // ms.
            binding.playerView.hideController();
        } else {
            // Integer.MAX_VALUE milliseconds keeps the controller up in portrait for practical
            // purposes.
            binding.playerView.setControllerShowTimeoutMs(Integer.MAX_VALUE);
            binding.playerView.showController();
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
        releasePlayer();
    }

    /**
     * Android calls this after onStart and before onResume, so restored values reach
     * initializePlayer.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        final String restoredStreamUrl = savedInstanceState.getString(AppConstants.INTENT_KEY_VIDEO_STREAM_URL);
        // A blank saved URL keeps the one read from the intent in onCreate.
        if (StringUtils.isNotBlank(restoredStreamUrl)) {
            streamUrl = restoredStreamUrl;
        }
        playbackPosition = savedInstanceState.getLong(KEY_PLAYBACK_POSITION, 0);
        currentWindow = savedInstanceState.getInt(KEY_CURRENT_WINDOW, 0);
        if (savedInstanceState.containsKey(KEY_PLAY_WHEN_READY)) {
            playWhenReady = savedInstanceState.getBoolean(KEY_PLAY_WHEN_READY);
        } else {
            // Leaves autoplay to initializePlayer's default.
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
        // Fields hold what the last releasePlayer captured; the live player is not queried here.
        if (StringUtils.isNotBlank(streamUrl)) {
            outState.putString(AppConstants.INTENT_KEY_VIDEO_STREAM_URL, streamUrl);
        }
        outState.putLong(KEY_PLAYBACK_POSITION, playbackPosition);
        outState.putInt(KEY_CURRENT_WINDOW, currentWindow);
        // Null is saved as true, matching the autoplay default, so a restore from this bundle
        // never yields null.
        outState.putBoolean(KEY_PLAY_WHEN_READY, playWhenReady != null ? playWhenReady : true);

        super.onSaveInstanceState(outState);
    }
}
