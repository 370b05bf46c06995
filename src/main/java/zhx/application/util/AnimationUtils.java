/*
 * Plays a horizontal shake on a view to flag bad input.
 */
package zhx.application.util;

import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 动画工具
 */
public class AnimationUtils {

    /** 左右抖动(输入错误提示) */
    public static void startAnimalShake(View view, long duration) {
        // CycleInterpolator(5) swings the 10 px offset through five sine cycles, so the view moves
        // between -10 and +10 px; with a 500 ms duration each cycle lasts 100 ms.
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setInterpolator(new CycleInterpolator(5));
        shake.setDuration(duration);
        view.startAnimation(shake);
    }
}
