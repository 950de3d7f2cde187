/*
 * Starts scale animations and endless rotations that pivot on the view's center.
 */
package z.com.basic;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

/**
 * 常用的视图动画，均以视图中心为轴
 */
public class ZAnimation {

    /** 缩放动画，播放一次 */
    public static void setScaleAnima(View view, float fromX, float fromY, float toX, float toY, long ms) {
        // ScaleAnimation takes the x range before the y range, so the parameters are reordered
        // here.
        ScaleAnimation anim = new ScaleAnimation(fromX, toX, fromY, toY,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(ms);
        // No fill-after is set, so the view returns to its own scale when the animation ends.
        view.startAnimation(anim);
    }

    /** 匀速旋转 0 到 degrees，无限重复 */
    public static void setRotateForeverAnima(View view, float degrees, long ms) {
        RotateAnimation anim = new RotateAnimation(0f, degrees,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(ms);
        // Repeats until the view's animation is cleared; with degrees 360 and ms 1000 the view
        // turns once per second at constant speed, because of the linear interpolator.
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        view.startAnimation(anim);
    }
}
