package de.fentaro.news.ui;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener whose callbacks do nothing; users override the ones they need.
 */
public class AnimationEndAdapter extends AnimatorListenerAdapter {
}
