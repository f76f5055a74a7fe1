package com.rsung.dhbplugin.anim;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Builders for view animations. Nothing is started here; the caller runs the result.
 */
public class AnimationUtils {

    public static Animation createAlpha(float fromAlpha, float toAlpha, long duration, long startOffset) {
        // 0 is fully transparent and 1 is fully opaque.
        Animation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(duration);
        animation.setStartOffset(startOffset);
        return animation;
    }

    public static Animation createTranslate(float fromX, float toX, float fromY, float toY, long duration, long startOffset) {
        // Offsets are in pixels from the view's own place, and the view's layout position does not
        // change.
        Animation animation = new TranslateAnimation(fromX, toX, fromY, toY);
        animation.setDuration(duration);
        animation.setStartOffset(startOffset);
        return animation;
    }

    /** Turns around the view's own centre, at an even speed. */
    public static Animation createRotateAnimation(float fromDegrees, float toDegrees, long duration, int repeatCount) {
        Animation animation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        // Animation.INFINITE keeps turning; 0 plays once.
        animation.setRepeatCount(repeatCount);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    public static AnimationSet createSet(Animation[] animations) {
        // false lets each animation keep its own interpolator. All of them run together, each with
        // its own duration and offset.
        AnimationSet set = new AnimationSet(false);
        for (Animation animation : animations) {
            set.addAnimation(animation);
        }
        return set;
    }
}
