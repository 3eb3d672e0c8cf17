/*
 * Runnable that destroys the local storage held by a HelperData and clears the reference; it logs
 * on every run and does nothing more when there is nothing to destroy.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.Log;

public final class LocalStorageDestroyTask implements Runnable {

        public final HelperData storage;

    public LocalStorageDestroyTask(HelperData storage) {
        this.storage = storage;
    }

    @Override
    public void run() {
        Log.i("Cocos2dxLocalStorage", "Cocos2dxLocalStorage.destroy in Runnable");

        if (this.storage != null && this.storage.storage != null) {
            this.storage.storage.destroy();
            // Setting null makes later clear, remove and set tasks on this holder log "wasn't
            // initialized" and return, and makes a second destroy do nothing.
            this.storage.storage = null;
        }

    }
}
