/*
 * Runnable that clears the local storage held by a HelperData; if the holder or its storage is
 * null it logs an error and does nothing.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.Log;

public final class LocalStorageClearTask implements Runnable {

        public final HelperData storage;

    public LocalStorageClearTask(HelperData storage) {
        this.storage = storage;
    }

    @Override
    public void run() {
        if (this.storage == null || this.storage.storage == null) {
            Log.e("Cocos2dxLocalStorage",
                    "clearJNI, Cocos2dxLocalStorage wasn't initialized!");
            return;
        }
        // Reached only when both the holder and its storage are non-null.
        this.storage.storage.clear();
    }

}
