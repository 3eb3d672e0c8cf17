/*
 * Logs the background-music flag, then sends focus code 0 to the native handler when the flag is
 * set and 1 otherwise. These are the same codes that AudioFocusLossTask and AudioFocusGainTask
 * send.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.Log;
import org.cocos2dx.lib.lua.AudioHelper;
import org.cocos2dx.lib.lua.Cocos2dxAudioFocusManager;
import org.cocos2dx.lib.lua.Cocos2dxLuaLauncher;

public class ResumeAudioFocusTask implements Runnable {
    public final Cocos2dxLuaLauncher launcher;

    public ResumeAudioFocusTask(Cocos2dxLuaLauncher launcher) {
        this.launcher = launcher;
    }

    public void run() {
        boolean willPlay = AudioHelper.willPlayBackgroundMusic();
        Log.d("Cocos2dxLuaLauncher", "onResume: willPlayBackgroundMusic flag =" + willPlay);
        Cocos2dxAudioFocusManager.nativeOnAudioFocusChange(willPlay ? 0 : 1);
    }
}
