/*
 * Runnable that removes one key from the local storage held by a HelperData, logging an error and
 * returning when the holder or its storage is null.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.Log;

public final class LocalStorageRemoveItemTask implements Runnable {

        public final HelperData storage;

        public final String key;

    public LocalStorageRemoveItemTask(HelperData storage, String key) {
        this.storage = storage;
        this.key = key;
    }

    @Override
    public void run() {
        if (this.storage == null || this.storage.storage == null) {
            Log.e("Cocos2dxLocalStorage",
                    "removeItemJNI, Cocos2dxLocalStorage wasn't initialized!");
            return;
        }
        // The key is passed as given, including null.
        this.storage.storage.removeItem(key);
    }

}
