/*
 * Plays one piece of background music at a time. Loading a different path releases the old player
 * first. The path is kept only when the new player was built and prepared, so a failed load leaves
 * no current music. Two flags record who paused the music, the game or the app going to the
 * background, and each resume only undoes its own kind of pause. applyVolume derives the player
 * volume from the stored volume and the focus flag, and runs again after each load, volume change
 * or focus change.
 */
package org.cocos2dx.lib.lua;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import org.cocos2dx.lib.Log;

/**
 * The game's background music: one MediaPlayer for the current file. A path starting with "/" is
 * a file on disk, any other path an asset. Without audio focus the music keeps its place but is
 * muted.
 */
public class Cocos2dxMusic {
    public static final String TAG = Cocos2dxMusic.class.getSimpleName();
    private final Context mContext;
    private MediaPlayer mBackgroundMediaPlayer = null;
    private String mCurrentPath = null;
    /**
     * Kept while focus is lost, so the old level comes back when focus returns.
     */
    private float mVolume = 1.0f;
    private boolean mIsLoop = false;
    private boolean mIsAudioFocus = true;
    /** Paused by the game; entering the foreground leaves it paused. */
    private boolean mPaused = false;
    /** Paused by entering the background; entering the foreground resumes it. */
    private boolean mPausedInBackground = false;

    public Cocos2dxMusic(Context context) {
        mContext = context;
    }

    public void preloadBackgroundMusic(String path) {
        // Asking for the current path keeps the existing player and its position, while a null
        // current path always forces a load.
        if (mCurrentPath == null || !mCurrentPath.equals(path)) {
            releasePlayer();
            mBackgroundMediaPlayer = createMediaPlayer(path);
            // After a failed load the current path is null, so the next call with the same path
            // tries again.
            mCurrentPath = mBackgroundMediaPlayer == null ? null : path;
            applyVolume();
        }
    }

    /**
     * Starts path from its beginning, loading it first if it is not the current music.
     */
    public void playBackgroundMusic(String path, boolean isLoop) {
        preloadBackgroundMusic(path);
        if (mBackgroundMediaPlayer == null) {
            Log.e(TAG, "playBackgroundMusic: can not play " + path);
            return;
        }
        mIsLoop = isLoop;
        mBackgroundMediaPlayer.setLooping(isLoop);
        // The rewind matters when the path was already loaded, since preload then keeps the old
        // position.
        mBackgroundMediaPlayer.seekTo(0);
        mBackgroundMediaPlayer.start();
        // Both flags are cleared so neither an old game pause nor an old background pause is acted
        // on later.
        mPaused = false;
        mPausedInBackground = false;
    }

    /**
     * A stopped music is released; the next play loads it again.
     */
    public void stopBackgroundMusic() {
        releasePlayer();
        mCurrentPath = null;
        mPaused = false;
        mPausedInBackground = false;
    }

    public void pauseBackgroundMusic() {
        if (mBackgroundMediaPlayer != null && mBackgroundMediaPlayer.isPlaying()) {
            mBackgroundMediaPlayer.pause();
            mPaused = true;
        }
    }

    public void resumeBackgroundMusic() {
        // Only a pause made by the game is undone here; a background pause waits for
        // onEnterForeground.
        if (mBackgroundMediaPlayer != null && mPaused) {
            mBackgroundMediaPlayer.start();
            mPaused = false;
        }
    }

    public void rewindBackgroundMusic() {
        if (mCurrentPath != null) {
            // Nothing happens when no music is loaded. Otherwise the music restarts from the
            // beginning with its last loop setting.
            playBackgroundMusic(mCurrentPath, mIsLoop);
        }
    }

    public boolean isBackgroundMusicPlaying() {
        return mBackgroundMediaPlayer != null && mBackgroundMediaPlayer.isPlaying();
    }

    public float getBackgroundVolume() {
        return mVolume;
    }

    public void setBackgroundVolume(float volume) {
        // For example, 1.5 becomes 1.0 and -0.2 becomes 0.0.
        mVolume = Math.max(0.0f, Math.min(1.0f, volume));
        applyVolume();
    }

    public void setAudioFocus(boolean isFocus) {
        mIsAudioFocus = isFocus;
        applyVolume();
    }

    public void onEnterBackground() {
        // Music the game already paused is not playing, so this flag stays false and
        // onEnterForeground leaves it paused.
        if (mBackgroundMediaPlayer != null && mBackgroundMediaPlayer.isPlaying()) {
            mBackgroundMediaPlayer.pause();
            mPausedInBackground = true;
        }
    }

    public void onEnterForeground() {
        if (mBackgroundMediaPlayer != null && mPausedInBackground) {
            mBackgroundMediaPlayer.start();
            mPausedInBackground = false;
        }
    }

    /**
     * True when music is already playing on the device, e.g. another app's.
     */
    public boolean willPlayBackgroundMusic() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        return audioManager != null && audioManager.isMusicActive();
    }

    public void end() {
        stopBackgroundMusic();
    }

    private void applyVolume() {
        if (mBackgroundMediaPlayer != null) {
            // With a volume of 0.6 both channels get 0.6 while the game has focus, and 0.0 without
            // it.
            float volume = mIsAudioFocus ? mVolume : 0.0f;
            mBackgroundMediaPlayer.setVolume(volume, volume);
        }
    }

    private void releasePlayer() {
        if (mBackgroundMediaPlayer != null) {
            mBackgroundMediaPlayer.release();
            mBackgroundMediaPlayer = null;
        }
    }

    private MediaPlayer createMediaPlayer(String path) {
        MediaPlayer player = new MediaPlayer();
        try {
            if (path.startsWith("/")) {
                player.setDataSource(path);
            } else {
                AssetFileDescriptor descriptor = mContext.getAssets().openFd(path);
                player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                // The descriptor can be closed here because setDataSource has already taken the
                // file.
                descriptor.close();
            }
            // prepare runs synchronously, so callers can start the returned player straight away.
            player.prepare();
            return player;
        } catch (Exception e) {
            Log.e(TAG, "createMediaPlayer failed: " + path, e);
            // On any failure, including a null path, the half-built player is released and null is
            // returned.
            player.release();
            return null;
        }
    }
}
