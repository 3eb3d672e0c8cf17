/*
 * Drives AudioHelper's music, effect and focus calls under a started Lua game, observing
 * Robolectric's media player, sound pool and audio manager shadows. setUp registers media info for
 * the music path so the shadow player can load it, and captures each created player's shadow so
 * volumes can be read. Focus changes are checked through the codes sent to
 * nativeOnAudioFocusChange, which focusCodes collects in call order.
 */
package org.cocos2dx.lib.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import engine.NativeCalls;

@RunWith(RobolectricTestRunner.class)
public class AudioHelperTest {
    private LuaGame game;
    private ShadowMediaPlayer player;
    private String music;

    @Before
    public void setUp() throws Exception {
        game = LuaGame.start();
        music = new File(game.activity.getFilesDir(), "bgm.mp3").getAbsolutePath();
        // Without registered media info the shadow player has no data for this path; here it gets
        // a 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Each new MediaPlayer overwrites player, so the field holds the most recently created
        // one.
        ShadowMediaPlayer.setCreateListener((MediaPlayer mediaPlayer, ShadowMediaPlayer shadow) -> player = shadow);
    }

    @After
    public void tearDown() throws Exception {
        game.stop();
    }

    @Test
    public void musicAndEffectsPlayAsTheEngineAsks() throws Exception {
        AudioHelper.preloadBackgroundMusic(music);
        assertFalse(AudioHelper.isBackgroundMusicPlaying());
        AudioHelper.playBackgroundMusic(music, true);
        AudioHelper.setBackgroundMusicVolume(0.4f);
        assertTrue(AudioHelper.isBackgroundMusicPlaying());
        // The volume of 0.4, set after play, reaches the live player's left channel unchanged.
        assertEquals(0.4f, player.getLeftVolume(), 0f);
        AudioHelper.pauseBackgroundMusic();
        assertFalse(AudioHelper.isBackgroundMusicPlaying());
        AudioHelper.resumeBackgroundMusic();
        assertTrue(AudioHelper.isBackgroundMusicPlaying());
        AudioHelper.stopBackgroundMusic();
        assertFalse(AudioHelper.isBackgroundMusicPlaying());

        String effect = new File(game.activity.getFilesDir(), "hit.ogg").getAbsolutePath();
        AudioHelper.preloadEffect(effect);
        int stream = AudioHelper.playEffect(effect, false, 1f, 0f, 1f);
        // The shadow of the helper's own SoundPool records which paths were played.
        ShadowSoundPool pool = shadowOf(AudioHelper.sCocos2dSound.mSoundPool);
        assertTrue(pool.wasPathPlayed(effect));
        AudioHelper.stopEffect(stream);
        AudioHelper.unloadEffect(effect);
    }

    @Test
    public void focusChangesReachTheEngineWithTheirCodes() throws Exception {
        ShadowAudioManager audio = shadowOf((AudioManager) game.activity.getSystemService(Context.AUDIO_SERVICE));
        game.launcher.onResume();
        // onResume requests focus; the listener it passed is taken from the last request and fed
        // changes directly.
        AudioManager.OnAudioFocusChangeListener listener = audio.getLastAudioFocusRequest().listener;
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        // a refused request counts as a loss
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        game.launcher.onResume();
        // drainGl runs the queued GL work, so the focus notifications are recorded before they are
        // counted.
        game.drainGl();
        // Traced in order: transient loss gives 2, duckable transient loss 3, gain 1, loss 0, and
        // the refused request on the second onResume another 0.
        assertEquals(Arrays.asList(2, 3, 1, 0, 0), focusCodes());
    }

    @Test
    public void withoutFocusTheMusicIsMutedAndOnlyBackgroundPausesResumeInTheForeground() throws Exception {
        AudioHelper.playBackgroundMusic(music, false);
        AudioHelper.setAudioFocus(false);
        // Losing focus drops the volume to 0 without stopping the music; regaining focus restores
        // the full volume of 1.
        assertEquals(0f, player.getLeftVolume(), 0f);
        AudioHelper.setAudioFocus(true);
        assertEquals(1f, player.getLeftVolume(), 0f);

        AudioHelper.onEnterBackground();
        assertFalse(AudioHelper.isBackgroundMusicPlaying());
        AudioHelper.onEnterForeground();
        // Music that was playing when the app went to the background resumes when it returns.
        assertTrue(AudioHelper.isBackgroundMusicPlaying());

        AudioHelper.pauseBackgroundMusic();
        AudioHelper.onEnterBackground();
        AudioHelper.onEnterForeground();
        // Music the game paused before going to the background stays paused on return.
        assertFalse(AudioHelper.isBackgroundMusicPlaying());
    }

    private static java.util.List<Object> focusCodes() {
        java.util.List<Object> codes = new java.util.ArrayList<>();
        for (NativeCalls.Call call : NativeCalls.named("nativeOnAudioFocusChange")) {
            codes.add(call.args[0]);
        }
        return codes;
    }
}
