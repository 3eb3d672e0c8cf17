/*
 * Abstracts one-shot vibration, pattern vibration and release of the vibrator.
 */
package com.yy.webgame.runtime.none;

public interface VibratorController {
    void vibrate(int duration);

    void vibratePattern(int[] pattern, int repeat);

    void end();
}
