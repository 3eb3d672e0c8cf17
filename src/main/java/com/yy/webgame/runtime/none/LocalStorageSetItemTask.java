/*
 * Runnable that stores one key and value in the local storage held by a HelperData; when the
 * holder or its storage is null it logs an error and stores nothing.
 */
package com.yy.webgame.runtime.none;

import org.cocos2dx.lib.Log;

public final class LocalStorageSetItemTask implements Runnable {

        public final HelperData storage;

        public final String key;
        public final String value;

    public LocalStorageSetItemTask(HelperData storage, String key, String value) {
        this.storage = storage;
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        if (this.storage == null || this.storage.storage == null) {
            Log.e("Cocos2dxLocalStorage",
                    "setItemJNI, Cocos2dxLocalStorage wasn't initialized!");
            return;
        }
        // Key and value are captured at construction, so the pair written is the one given when
        // the task was created.
        this.storage.storage.setItem(this.key, this.value);
    }
}
