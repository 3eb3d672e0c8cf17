/*
 * Plays vibration requests one at a time on a background thread. vibrate and vibratePattern stamp
 * each request with the time it was queued, add it to a shared queue and notify the queue. run
 * takes requests in order and plays only the part still left at the moment it takes them, so a
 * late request is shortened or dropped rather than delayed. end stops the loop, cancels the
 * vibrator and wakes the waiting thread.
 */
package com.yy.webgame.runtime.none;

import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VibrationThread extends Thread implements VibratorController {
    /**
     * Checked by run and takeNext. Once end sets it to false, the loop exits after the current
     * request.
     */
    public volatile boolean running = true;
    /**
     * Shared by callers and the worker thread. Every access holds this list's monitor, and the
     * list is also the object waited on and notified.
     */
    public List<VibrationRequest> queue = new ArrayList<VibrationRequest>();
    public volatile Vibrator vibrator = null;
    
    /**
     * A request whose duration is above zero is a one-shot. Otherwise pattern and repeat describe
     * a waveform.
     */
    class VibrationRequest {
        public long startTime = 0;                  // 1000 * seconds
        public long duration = 0;                   // 1000 * seconds
        public int[] pattern = null;
        public int repeat = -1;
    };
    
    public VibrationThread(Vibrator vibrator) {
        super();
        this.vibrator = vibrator;
    }
    
    /**
     * Queues a one-shot of duration milliseconds. A zero or negative duration queues nothing.
     */
    @Override
    public void vibrate(int duration) {
        if (duration > 0) {
            VibrationRequest req = new VibrationRequest();
            req.startTime = System.currentTimeMillis();
            req.duration = duration;
            synchronized (this.queue) {
                this.queue.add(req);
                this.queue.notify();
            }
        }
    }

    //pattern[]: timing in milliseconds
    //repeat: index into pattern to repeat from if >= 0
    //        -1 to only play the pattern once
    @Override
    public void vibratePattern(int[] pattern, int repeat) {
        // The pattern array is stored without a copy, and resumePattern later rewrites its entries
        // in place.
        VibrationRequest req = new VibrationRequest();
        req.startTime = System.currentTimeMillis();
        req.pattern = pattern;
        req.repeat = repeat;
        synchronized (this.queue) {
            this.queue.add(req);
            this.queue.notify();
        }
    }
    
    /**
     * Setting running to false before notifyAll lets takeNext return null and run leave its loop.
     * Requests still queued are never played.
     */
    @Override
    public void end() {
        this.running = false;
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.cancel();
        }

        vibrator = null;
        synchronized (this.queue) {
            this.queue.notifyAll();
        }
    }

    /**
     * A null from takeNext means the thread woke with nothing queued, so the loop checks running
     * again.
     */
    public void run() {
        while (this.running) {
            VibrationRequest req = takeNext();
            if (req != null) {
                if (req.duration > 0) {
                    vibrateRemaining(req);
                } else {
                    resumePattern(req);
                }
            }
        }
    }
    
    /**
     * Plays what is left of a one-shot, which is start plus duration minus now. Example: queued at
     * 1000 with duration 300 and taken at 1100, it plays 200 ms; taken at 1300 or later, it plays
     * nothing.
     */
    private void vibrateRemaining(VibrationRequest req) {
        // Read once: end() may null the field meanwhile.
        Vibrator vibrator = this.vibrator;
        if (vibrator != null) {
            long now = System.currentTimeMillis();
            long newDuration = req.startTime + req.duration - now;
            if (newDuration > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    VibrationEffect vibrationEffect = VibrationEffect.createOneShot(newDuration, VibrationEffect.DEFAULT_AMPLITUDE);
                    vibrator.vibrate(vibrationEffect);
                } else {
                    vibrator.vibrate(newDuration);
                }
            }
        }
    }
    
    /**
     * Skips the pattern time already elapsed, then plays the rest. Example: pattern [100, 200,
     * 300] taken 250 ms late uses up entry 0 (offFlag 1, 150 ms left) and cuts entry 1 to 50,
     * leaving [50, 300]. Because offFlag is odd, 50 lands in the wait slot, so the device waits 50
     * ms and then vibrates 300 ms.
     */
    private void resumePattern(VibrationRequest req) {
        try {
            if (vibrator != null && vibrator.hasVibrator()) {
                long now = System.currentTimeMillis();
                long newPassed = now - req.startTime;
                int offFlag = 0;
                for (int i = 0; i < req.pattern.length; i ++) {
                    if (req.pattern[i] > newPassed) {
                        req.pattern[i] = (int) (req.pattern[i] - newPassed);
                        break;
                    } else {
                        newPassed = newPassed - req.pattern[i];
                        req.pattern[i] = 0;
                        offFlag ++;
                    }
                }
                
                int newPatLength = req.pattern.length - offFlag;
                boolean isOff = false;
                // An even offFlag means the entry now playing sits at an even input index. It is
                // moved to index 1, behind a zero wait, so it plays as an on time; for example, 50
                // ms late gives [0, 50, 200, 300].
                if (offFlag % 2 == 0) {
                    isOff = true;
                }
                if (newPatLength > 0) {
                    // With offFlag odd and one entry left, only a wait would remain, so the
                    // vibrator is stopped instead.
                    if (1 == newPatLength && !isOff) {
                        vibrator.cancel();
                        return;
                    }
                    req.pattern = Arrays.copyOfRange(req.pattern, offFlag, req.pattern.length);

                    boolean canceled = true;
                    if (req.pattern.length >= 1) {
                        for (int amp : req.pattern) {
                            if (amp != 0) {
                                canceled = false;
                            }
                        }
                    }

                    // If every remaining entry is zero there is nothing to play.
                    if (canceled) {
                        vibrator.cancel();
                    } else {
                        long[] newPattern = null;
                        if (isOff) {
                            newPattern = new long[req.pattern.length + 1];
                            newPattern[0] = 0;
                            for (int i = 0; i < req.pattern.length; i ++) {
                                newPattern[i + 1] = req.pattern[i];
                            }
                        } else {
                            newPattern = new long[req.pattern.length];
                            for (int i = 0; i < req.pattern.length; i ++) {
                                newPattern[i] = req.pattern[i];
                            }
                        }
                        // The repeat index counts the prepended wait, as VibratorController_Impl
                        // takes it. It moves down by the trimmed entries, and by one more when a
                        // current pause takes the wait's slot.
                        int repeat = req.repeat < 0 ? -1 : Math.max(0, req.repeat - offFlag - (isOff ? 0 : 1));
                        vibrateWaveform(newPattern, repeat);
                    }
                } else {
                    // Every entry has elapsed, so any vibration still running is stopped.
                    vibrator.cancel();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Waits at most once when the queue is empty and running is set, then removes the oldest
     * request. It returns null after end's notifyAll, an interrupt, or a wake-up that finds
     * nothing queued.
     */
    public VibrationRequest takeNext() {
        synchronized (this.queue) {
            if (this.queue.size() == 0 && this.running) {
                try {
                    this.queue.wait();

                }catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }

            if (this.queue.size() > 0) {
                return this.queue.remove(0);
            }
        }

        return null;
    }

    /**
     * Even indices get amplitude 0 and odd ones the default amplitude. This matches the wait/on
     * alternation of the long[] overload used below API 26.
     */
    private void vibrateWaveform(long[] newPattern, int repeat) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int[] amplitudes = new int[newPattern.length];
            for (int i = 0; i < newPattern.length; i ++) {
                if (i % 2 == 0) {
                    amplitudes[i] = 0;
                } else {
                    amplitudes[i] = VibrationEffect.DEFAULT_AMPLITUDE;
                }
            }

            VibrationEffect vibrationEffect;
            // A [0, on] pattern without repeat is played as a single one-shot of the on time.
            if (newPattern.length == 2 && repeat < 0) {
                vibrationEffect = VibrationEffect.createOneShot(newPattern[1], VibrationEffect.DEFAULT_AMPLITUDE);
            } else {
                vibrationEffect = VibrationEffect.createWaveform(newPattern, amplitudes, repeat);
            }
            vibrator.vibrate(vibrationEffect);
        } else {
            vibrator.vibrate(newPattern, repeat);
        }
    }
}
