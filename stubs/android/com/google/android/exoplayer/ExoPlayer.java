package com.google.android.exoplayer;

/** Stand-in for ExoPlayer r1 (not served): the playback states the player reports. */
public interface ExoPlayer {
    int STATE_IDLE = 1;
    int STATE_PREPARING = 2;
    int STATE_BUFFERING = 3;
    int STATE_READY = 4;
    int STATE_ENDED = 5;
}
