/*
 * Reads only the maximum channel count from the HDMI audio plug broadcasts, unlike ExoPlayer r1,
 * which also reads the supported encodings and compares both.
 */
package com.google.android.exoplayer.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Stand-in for ExoPlayer r1's AudioCapabilitiesReceiver: register answers the output's
 * capabilities from the sticky HDMI audio plug broadcast, and the listener hears of each later
 * broadcast that changes them.
 */
public class AudioCapabilitiesReceiver {

    public interface Listener {
        void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
    }

    private static final int DEFAULT_MAX_CHANNEL_COUNT = 2;

    private final Context context;
    private final Listener listener;
    private int maxChannelCount = DEFAULT_MAX_CHANNEL_COUNT;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int channels = maxChannelCount(intent);
            if (channels != maxChannelCount) {
                maxChannelCount = channels;
                listener.onAudioCapabilitiesChanged(new AudioCapabilities(channels));
            }
        }
    };

    public AudioCapabilitiesReceiver(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public AudioCapabilities register() {
        Intent sticky = context.registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
        maxChannelCount = maxChannelCount(sticky);
        return new AudioCapabilities(maxChannelCount);
    }

    public void unregister() {
        context.unregisterReceiver(receiver);
    }

    private static int maxChannelCount(Intent intent) {
        return intent == null ? DEFAULT_MAX_CHANNEL_COUNT
                : intent.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, DEFAULT_MAX_CHANNEL_COUNT);
    }
}
