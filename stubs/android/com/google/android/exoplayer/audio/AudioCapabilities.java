package com.google.android.exoplayer.audio;

/** Stand-in for ExoPlayer r1's AudioCapabilities: the encodings and channels an output takes. */
public class AudioCapabilities {
    private final int maxChannelCount;

    public AudioCapabilities(int maxChannelCount) {
        this.maxChannelCount = maxChannelCount;
    }

    @Override
    public String toString() {
        return "AudioCapabilities[maxChannelCount=" + maxChannelCount + "]";
    }
}
