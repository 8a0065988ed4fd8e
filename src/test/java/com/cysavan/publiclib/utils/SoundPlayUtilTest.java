package com.cysavan.publiclib.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;

/** Audio focus: taken while music plays, and given back after that music has paused for it. */
@RunWith(RobolectricTestRunner.class)
public class SoundPlayUtilTest {
    @Test
    public void focusTakenFromMusicIsGivenBack() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAudioManager audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        SoundPlayUtil player = SoundPlayUtil.getInstance(app);
        audio.setIsMusicActive(true);
        player.requestAudioFocus(app, true);
        assertNotNull(audio.getLastAudioFocusRequest());
        assertNull(audio.getLastAbandonedAudioFocusListener());
        audio.setIsMusicActive(false);
        player.requestAudioFocus(app, false);
        assertNotNull(audio.getLastAbandonedAudioFocusListener());
        SoundPlayUtil.release();
    }
}
