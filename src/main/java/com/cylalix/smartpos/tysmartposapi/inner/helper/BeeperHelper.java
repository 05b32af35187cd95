/*
 * Plays a short sound through one shared SoundPool that is created lazily by getInstance. Each
 * beep overload first installs a load-complete listener holding its playback parameters, then
 * loads the audio resource; the pool calls the listener once loading finishes, and the listener
 * plays the loaded sample. As a result, every beep call loads the resource again, and sound starts
 * only after that load completes. releaseBeeper frees the pool and clears the shared instance, so
 * the next getInstance builds a new one.
 */
package com.cylalix.smartpos.tysmartposapi.inner.helper;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.cylalix.smartpos.tysmartposapi.R;

/**
 * 蜂鸣的帮助类（单例）
 */
public class BeeperHelper {

    /**
     * Shared instance, created on the first getInstance call and set back to null by
     * releaseBeeper.
     */
    private static BeeperHelper mBeeperHelper;
    /**
     * Built with a maximum of one stream, so only one beep plays at a time.
     */
    private SoundPool mSoundPool;
    /**
     * Used by every load call to resolve raw resources; the instance keeps the context from the
     * call that created it.
     */
    private final Context mContext;

    /**
     * 获取实例对象,获取单例对象
     */
    public static BeeperHelper getInstance(Context context) {
        // After the instance exists, the context argument of later calls is ignored.
        if (mBeeperHelper == null) {
            synchronized (BeeperHelper.class) {
                if (mBeeperHelper == null) {
                    mBeeperHelper = new BeeperHelper(context);
                }
            }
        }
        return mBeeperHelper;
    }

    private BeeperHelper(Context context) {
        mContext = context;
        if (mSoundPool == null) {
            // Tags playback as media usage with music content.
            final AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            final SoundPool.Builder builder = new SoundPool.Builder();
            mSoundPool = builder.setMaxStreams(1).setAudioAttributes(audioAttributes).build();
        }

        // Default listener: plays the loaded sample at full volume on both channels, once, at
        // normal rate. Each beep overload replaces it before loading.
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // The arguments are left volume 1, right volume 1, priority 1, loop 0 (play once)
                // and rate 1.0.
                soundPool.play(sampleId, 1, 1, 1, 0, 1.0f);
            }
        });
    }

    /**
     * 正常蜂鸣
     */
    public void beep() {
        int normalSourceId = R.raw.beep;
        // The listener is swapped in before load, because load completes asynchronously and fires
        // whichever listener is set at that time. Play uses the sampleId that finished loading.
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPool.play(sampleId, 1, 1, 1, 0, 1);
            }
        });
        mSoundPool.load(mContext, normalSourceId, 1);
    }

    /**
     * 按照指定的参数蜂鸣
     *
     * @param loop   循环播放的次数。0:播放一次，n:循环播放n+1次，-1：无限循环
     * @param rate   播放速率。0.5-2.0分别为一半或两倍的播放速率，1.0为正常播放速率
     * @param voice  声音大小(0.0~1.0)
     */
    public void beep(final int loop, final float rate, final float voice) {
        int normalSourceId = R.raw.beep;
        // The parameters are captured in the listener and applied when the load completes; for
        // example, loop 2, rate 1.0 and voice 0.5 play the sound three times at half volume on
        // both channels.
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPool.play(sampleId, voice, voice, 1, loop, rate);
            }
        });
        mSoundPool.load(mContext, normalSourceId, 1);
    }

    /**
     * 按照指定的参数蜂鸣
     *
     * @param resourceId 音频文件的id
     * @param loop       循环播放的次数。0:播放一次，n:循环播放n+1次，-1：无限循环
     * @param rate       播放速率。0.5-2.0分别为一半或两倍的播放速率，1.0为正常播放速率
     * @param voice      声音大小(0.0~1.0)
     */
    public void beep(int resourceId, final int loop, final float rate, final float voice) {
        // Same flow as the other overloads, but with any raw resource id supplied by the caller.
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundPool.play(sampleId, voice, voice, 1, loop, rate);
            }
        });
        mSoundPool.load(mContext, resourceId, 1);
    }

    /**
     * 释放资源
     */
    public void releaseBeeper() {
        // Guarded so releasing works even if no pool is present.
        if (mSoundPool != null) {
            mSoundPool.release();
        }
        // The next getInstance builds a new pool.
        mBeeperHelper = null;
    }

}
