/*
 * Drives an Android Vibrator, using VibrationEffect from API 26 and the older long-based calls
 * below that. vibratePattern turns an int pattern into a waveform with a leading zero delay and
 * hands it to vibrateWaveform. end cancels and drops the vibrator, after which the other methods
 * do nothing. Exceptions from the vibrator are caught and printed.
 */
package com.yy.webgame.runtime.none;

import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibratorController_Impl implements VibratorController {

    /**
     * Null after end; each public method checks it before use.
     */
    public Vibrator vibrator;

    public VibratorController_Impl(Vibrator mVibrator) {
        vibrator = mVibrator;
    }

    @Override
    public void vibrate(int milliseconds) {
        try {
            if (vibrator != null && vibrator.hasVibrator()) {
                // From API 26 VibrationEffect is used.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // createOneShot rejects a non-positive duration with IllegalArgumentException,
                    // which the catch below prints.
                    VibrationEffect effect = VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE);
                    vibrator.vibrate(effect);
                } else {
                    vibrator.vibrate(milliseconds);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void end() {
        if (vibrator !=null && vibrator.hasVibrator()){
            vibrator.cancel();
        }
        vibrator = null;
    }

    @Override
    public void vibratePattern(int[] pattern, int repeat) {
        try {
            if (vibrator != null) {
                if (vibrator.hasVibrator()) {
                    // An empty pattern, or one made only of zeros, cancels any running vibration
                    // instead of starting one.
                    if (pattern.length < 1) {
                        vibrator.cancel();
                        return;
                    }

                    boolean ignoring = true;
                    int length = pattern.length;

                    int i;
                    for (i = 0; i < length; ++i) {
                        int duration = pattern[i];
                        if (duration != 0) {
                            ignoring = false;
                            break;
                        }
                    }

                    if (ignoring) {
                        vibrator.cancel();
                        return;
                    }

                    // leading zero delay before the first vibration
                    long[] augmentedPattern = new long[pattern.length + 1];
                    augmentedPattern[0] = 0L;

                    // Input [200,100,300] becomes [0,200,100,300], so the first input entry is a
                    // vibration, not a delay.
                    for (i = 0; i < pattern.length; ++i) {
                        augmentedPattern[i + 1] = pattern[i];
                    }

                    // repeat is passed unchanged, so it indexes the augmented array: repeat 1
                    // restarts at the input's first entry, and -1 plays once.
                    this.vibrateWaveform(augmentedPattern, repeat);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Its only caller checks that vibrator is non-null first.
     */
    private void vibrateWaveform(long[] pattern, int patternRepeatIndex) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int[] amplitudes = new int[pattern.length];

            // even entries are pauses, odd entries use the default amplitude
            for (int i = 0; i < pattern.length; ++i) {
                amplitudes[i] = i % 2 == 0 ? 0 : VibrationEffect.DEFAULT_AMPLITUDE;
            }

            VibrationEffect effect;
            // Length 2 without repeat means a single input duration, so [0,500] becomes a 500 ms
            // one-shot.
            if (pattern.length == 2 && patternRepeatIndex < 0) {
                effect = VibrationEffect.createOneShot(pattern[1], VibrationEffect.DEFAULT_AMPLITUDE);
            } else {
                // Timings and amplitudes have equal length, and the repeat index is applied to the
                // timings.
                effect = VibrationEffect.createWaveform(pattern, amplitudes, patternRepeatIndex);
            }

            vibrator.vibrate(effect);
        } else {
            // Below API 26, the pattern and repeat index go straight to the long[] overload.
            vibrator.vibrate(pattern, patternRepeatIndex);
        }

    }

}
