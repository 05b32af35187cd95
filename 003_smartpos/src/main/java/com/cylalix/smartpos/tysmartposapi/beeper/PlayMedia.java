package com.cylalix.smartpos.tysmartposapi.beeper;

import android.content.Context;
import android.media.MediaPlayer;

public class PlayMedia {
    /**
     * 静态内部类单例模式
     */
    private static class SingletonHolder {
        /**
         * The JVM builds INSTANCE once, when getInstance first touches this holder, with no
         * explicit lock needed.
         */
        private static final PlayMedia INSTANCE = new PlayMedia();
    }

    /**
     * Private, so getInstance is the only way to obtain one.
     */
    private PlayMedia() {
    }

    public static final PlayMedia getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private MediaPlayer mediaPlayer;

    public void playAudio(final Context context, int resId) {

    }

    public void playShort750Hz(final Context context) {

    }

    public void playLong1500Hz(final Context context) {

    }

    public void releaseMediaPlayer() {

    }
}
