/*
 * Plays beep sounds from bundled raw audio resources through one MediaPlayer held by a lazily
 * created singleton. Each playback first stops and releases the previous player, so at most one
 * sound plays at a time and the newest one replaces any sound still running.
 */
package com.cylalix.smartpos.tysmartposapi.beeper;

import android.content.Context;
import android.media.MediaPlayer;

import com.cylalix.smartpos.tysmartposapi.R;

public class PlayMedia {
    /**
     * 静态内部类单例模式
     */
    private static class SingletonHolder {
        /**
         * The holder class is initialised only on the first getInstance call, which gives lazy
         * creation that JVM class initialisation makes thread-safe.
         */
        private static final PlayMedia INSTANCE = new PlayMedia();
    }

    private PlayMedia() {
    }

    public static final PlayMedia getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private MediaPlayer mediaPlayer;

    public void playAudio(final Context context, int resId) {
        releaseMediaPlayer();
        // MediaPlayer.create returns null when the resource cannot be prepared; in that case
        // nothing plays and the field stays null.
        mediaPlayer = MediaPlayer.create(context, resId);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void playShort750Hz(final Context context) {
        playAudio(context, R.raw.beep);
    }

    public void playLong1500Hz(final Context context) {
        playAudio(context, R.raw.beep_1500);
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Clearing the field makes later release calls do nothing instead of releasing the
            // same player twice.
            mediaPlayer = null;
        }
    }
}
