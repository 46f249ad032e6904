package com.google.android.exoplayer.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Stand-in for ExoPlayer r1's AudioCapabilitiesReceiver: reports the output's capabilities on
 * register and whenever an HDMI audio plug broadcast arrives.
 */
public class AudioCapabilitiesReceiver {

    public interface Listener {
        void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities);
    }

    private final Context context;
    private final Listener listener;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            listener.onAudioCapabilitiesChanged(
                    new AudioCapabilities(intent.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 2)));
        }
    };

    public AudioCapabilitiesReceiver(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public AudioCapabilities register() {
        context.registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
        return new AudioCapabilities(2);
    }

    public void unregister() {
        context.unregisterReceiver(receiver);
    }
}
