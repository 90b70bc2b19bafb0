// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served on Maven Central): the player.
// It plays plain media (ExtractorMediaSource: file, http(s), assets:///) through
// android.media.MediaPlayer and reports states, errors and video sizes to the listeners.
// DRM DASH sources are refused with a playback error.
package com.google.android.exoplayer2;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import java.util.ArrayList;
import java.util.List;

public final class SimpleExoPlayer {

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The selector is ignored in this stub, unlike ExoPlayer, which uses it to choose tracks.
         */
        public Builder setTrackSelector(DefaultTrackSelector trackSelector) {
            return this;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context);
        }
    }

    private final Context context;
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private final List<AnalyticsListener> analyticsListeners = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private int playbackState = Player.STATE_IDLE;
    private boolean playWhenReady;
    private long pendingSeekMs = -1;
    private Surface surface;
    private SurfaceHolder surfaceHolder;

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override public void surfaceCreated(SurfaceHolder holder) { attachDisplay(); }
        @Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }
        @Override public void surfaceDestroyed(SurfaceHolder holder) {
            if (mediaPlayer != null) mediaPlayer.setDisplay(null);
        }
    };

    private SimpleExoPlayer(Context context) {
        this.context = context;
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        analyticsListeners.add(listener);
    }

    public void prepare(MediaSource mediaSource) {
        releaseMediaPlayer();
        setState(Player.STATE_BUFFERING);
        // Only ExtractorMediaSource is played in this stub; a DashMediaSource ends in
        // onPlayerError and the idle state, where ExoPlayer would play it.
        if (!(mediaSource instanceof ExtractorMediaSource)) {
            fail(new UnsupportedOperationException("Only plain media is played here, not " + mediaSource));
            return;
        }
        MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setOnPreparedListener(p -> {
            if (p != mediaPlayer) return;
            if (pendingSeekMs >= 0) {
                p.seekTo((int) pendingSeekMs);
                pendingSeekMs = -1;
            }
            setState(Player.STATE_READY);
            if (playWhenReady) p.start();
        });
        mp.setOnVideoSizeChangedListener((p, width, height) -> {
            if (p != mediaPlayer || width == 0 || height == 0) return;
            AnalyticsListener.EventTime time = new AnalyticsListener.EventTime(SystemClock.elapsedRealtime());
            for (AnalyticsListener l : new ArrayList<>(analyticsListeners)) {
                // This stub always reports a rotation of 0 and a pixel ratio of 1, unlike
                // ExoPlayer, which passes the values it reads from the stream.
                l.onVideoSizeChanged(time, width, height, 0, 1f);
            }
        });
        mp.setOnCompletionListener(p -> {
            if (p == mediaPlayer) setState(Player.STATE_ENDED);
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p == mediaPlayer) fail(new RuntimeException("MediaPlayer error " + what + "/" + extra));
            return true;
        });
        try {
            setDataSource(mp, ((ExtractorMediaSource) mediaSource).getUri());
            attachDisplay();
            mp.prepareAsync();
        } catch (Exception e) {
            fail(e);
        }
    }

    private void setDataSource(MediaPlayer mp, Uri uri) throws java.io.IOException {
        String scheme = uri.getScheme();
        if ("assets".equals(scheme) || "asset".equals(scheme)) {
            String path = uri.getPath() != null && uri.getPath().startsWith("/") ? uri.getPath().substring(1) : uri.getPath();
            try (AssetFileDescriptor fd = context.getAssets().openFd(path)) {
                mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            }
        } else {
            mp.setDataSource(context, uri);
        }
    }

    private void fail(Exception cause) {
        releaseMediaPlayer();
        ExoPlaybackException error = new ExoPlaybackException(cause.getMessage(), cause);
        for (Player.EventListener l : new ArrayList<>(listeners)) {
            l.onPlayerError(error);
        }
        setState(Player.STATE_IDLE);
    }

    private void setState(int state) {
        playbackState = state;
        for (Player.EventListener l : new ArrayList<>(listeners)) {
            l.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private boolean isPrepared() {
        return mediaPlayer != null && (playbackState == Player.STATE_READY || playbackState == Player.STATE_ENDED);
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * No listener hears of this change in this stub, unlike ExoPlayer, which calls
     * onPlayerStateChanged with the new flag.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (playbackState == Player.STATE_READY && mediaPlayer != null) {
            if (playWhenReady) mediaPlayer.start(); else if (mediaPlayer.isPlaying()) mediaPlayer.pause();
        }
    }

    public long getDuration() {
        // Before preparation this stub gives 0, unlike ExoPlayer, which gives C.TIME_UNSET for an
        // unknown duration.
        return isPrepared() ? mediaPlayer.getDuration() : 0L;
    }

    public long getCurrentPosition() {
        return isPrepared() ? mediaPlayer.getCurrentPosition() : 0L;
    }

    /**
     * onSeekProcessed is never called by this stub, unlike ExoPlayer.
     */
    public void seekTo(long positionMs) {
        if (isPrepared()) {
            mediaPlayer.seekTo((int) positionMs);
            if (playbackState == Player.STATE_ENDED) {
                setState(Player.STATE_READY);
                if (playWhenReady) mediaPlayer.start();
            }
        } else {
            pendingSeekMs = positionMs;
        }
    }

    /** Stops playback; the player goes idle until prepared again. */
    public void stop() {
        releaseMediaPlayer();
        // The state is set without notifying listeners in this stub, unlike ExoPlayer, which
        // reports the change to the idle state through onPlayerStateChanged.
        playbackState = Player.STATE_IDLE;
    }

    public void release() {
        stop();
        listeners.clear();
        analyticsListeners.clear();
        setVideoSurfaceHolder(null);
        if (surface != null) surface.release();
        surface = null;
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
        setVideoSurfaceHolder(surfaceView.getHolder());
    }

    public void clearVideoSurfaceView(SurfaceView surfaceView) {
        if (surfaceHolder == surfaceView.getHolder()) setVideoSurfaceHolder(null);
    }

    public void setVideoTextureView(TextureView textureView) {
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) { setTexture(texture); }
            @Override public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) { }
            @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) { setTexture(null); return true; }
            @Override public void onSurfaceTextureUpdated(SurfaceTexture texture) { }
        });
        if (textureView.isAvailable()) setTexture(textureView.getSurfaceTexture());
    }

    public void clearVideoTextureView(TextureView textureView) {
        textureView.setSurfaceTextureListener(null);
        setTexture(null);
    }

    private void setTexture(SurfaceTexture texture) {
        if (surface != null) surface.release();
        surface = texture == null ? null : new Surface(texture);
        attachDisplay();
    }

    private void setVideoSurfaceHolder(SurfaceHolder holder) {
        if (surfaceHolder != null) surfaceHolder.removeCallback(surfaceCallback);
        surfaceHolder = holder;
        if (holder != null) holder.addCallback(surfaceCallback);
        attachDisplay();
    }

    private void attachDisplay() {
        if (mediaPlayer == null) return;
        if (surfaceHolder != null && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid()) {
            mediaPlayer.setDisplay(surfaceHolder);
        } else {
            mediaPlayer.setSurface(surface);
        }
    }

    private void releaseMediaPlayer() {
        MediaPlayer mp = mediaPlayer;
        mediaPlayer = null;
        pendingSeekMs = -1;
        if (mp != null) mp.release();
    }
}
