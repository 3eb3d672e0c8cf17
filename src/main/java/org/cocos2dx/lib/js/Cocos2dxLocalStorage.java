/*
 * Bridges native local-storage calls to a per-launcher StorageDatabase held in HelperData. Writes
 * (set, remove, clear, destroy) are wrapped as Runnable tasks. They run on the calling thread, or,
 * once a launcher is switched to sub-thread mode, they are queued on one lazily started worker
 * thread shared by all launchers. Reads go straight to the database, and most of them refuse to
 * answer in sub-thread mode, because queued writes may not have reached it yet. The worker's queue
 * and flags synchronise on the single manager object, which is also the monitor for waking the
 * worker and for waiting on its exit.
 */
package org.cocos2dx.lib.js;

import com.yy.webgame.runtime.none.HelperData;
import com.yy.webgame.runtime.none.LocalStorageClearTask;
import com.yy.webgame.runtime.none.LocalStorageDestroyTask;
import com.yy.webgame.runtime.none.LocalStorageRemoveItemTask;
import com.yy.webgame.runtime.none.LocalStorageSetItemTask;
import com.yy.webgame.runtime.none.StorageDatabase;

import java.util.ArrayList;

import org.cocos2dx.lib.Log;

public class Cocos2dxLocalStorage {
    public static final String TAG = "Cocos2dxLocalStorage";
    /**
     * Its monitor guards every access to the task queue, exitRequested and exited, and carries all
     * wait/notify signalling between the worker and its callers.
     */
    public static final DbOperationThreadManager manager = new DbOperationThreadManager();
    public static DbOperationThread thread = null;

    public static DbOperationThreadManager getManager() {
        return manager;
    }

    /**
     * Synchronised on the class, so two concurrent first writes cannot start two workers; later
     * calls reuse the same thread.
     */
    public synchronized static void startThread() {
        if (thread == null) {
            thread = new DbOperationThread();
            thread.start();
        }
    }

    public static void clearJNI(final int gameLauncherID) {
        final HelperData helperData = Cocos2dxHelper.getHelperData(gameLauncherID);
        final Runnable task = new LocalStorageClearTask(helperData);
        // In sub-thread mode the task joins the FIFO queue and this method returns at once.
        // Otherwise the task completes before this method returns.
        if (helperData.inSubThread) {
            startThread();
            thread.enqueue(task);
        } else {
            task.run();
        }
    }

    public static void destroyJNI(int gameLauncherID){
        Log.i(TAG, "Cocos2dxLocalStorage.destroy ...");
        final HelperData helperData = Cocos2dxHelper.getHelperData(gameLauncherID);
        final Runnable task = new LocalStorageDestroyTask(helperData);
        if (helperData.inSubThread) {
            startThread();
            thread.enqueue(task);
        } else {
            task.run();
        }
    }

    public static String getAllDataJNI(int gameLauncherID) {
        HelperData helperData = Cocos2dxHelper.getHelperData(gameLauncherID);
        // Returns null, after logging, when the launcher has no storage yet. Sub-thread mode is
        // not consulted here.
        if (helperData != null && helperData.storage != null) {
            return helperData.storage.getAllData();
        } else {
            Log.e(TAG, "getAllDataJNI, Cocos2dxLocalStorage wasn't initialized!");
        }
        return null;
    }

    public static String getItemJNI(int gameLauncherID, String key) {
        final HelperData helperData = Cocos2dxHelper.getHelperData(gameLauncherID);
        // In sub-thread mode, reads return an empty string (or 0 for the length) instead of
        // querying, since writes still waiting in the queue would be missing from the answer.
        if (helperData.inSubThread) {
            Log.e(TAG, "Should not invoke getItemJNI ...");
            return "";
        }
        // Stays null when storage is missing, so callers get null rather than an empty string in
        // that case.
        String itemData = null;
        if (helperData.storage != null) {
            itemData = helperData.storage.getItem(key);
        } else {
            Log.e(TAG, "getItemJNI, Cocos2dxLocalStorage wasn't initialized!");
        }
        return itemData;
    }

    public static String getKeyJNI(int gameLauncherID, int index) {
        final HelperData helperData = Cocos2dxHelper.getHelperData(gameLauncherID);
        if (helperData.inSubThread) {
            Log.e(TAG, "Should not invoke getKeyJNI ...");
            return "";
        }
        String resultString = null;
        if (helperData != null && helperData.storage != null) {
            resultString = helperData.storage.getKey(index);
        } else {
            Log.e(TAG, "getKey, Cocos2dxLocalStorage wasn't initialized!");
        }
        return resultString;
    }

    public static int getLengthJNI(int gameLauncherID) {
        final HelperData helperData = Cocos2dxHelper.getHelperData(gameLauncherID);
        if (helperData.inSubThread) {
            Log.e(TAG, "Should not invoke getLengthJNI ...");
            return 0;
        }
        int itemCount = 0;
        if (helperData != null && helperData.storage != null) {
            itemCount = helperData.storage.getLength();
        } else {
            Log.e(TAG, "getLength, Cocos2dxLocalStorage wasn't initialized!");
        }
        return itemCount;
    }

    public static boolean initJNI(final int gameLauncherID, String fileName, String tableName) {
        final HelperData helperData = Cocos2dxHelper.getHelperData(gameLauncherID);
        boolean ok = false;
        // Storage is created once per launcher. A second init, or a launcher with no helper data,
        // logs and returns false without touching any existing database.
        if (helperData != null && helperData.storage == null) {
            Log.i(TAG, "Cocos2dxLocalStorage.init: dbName: " + fileName + ", tableName: " + tableName);
            helperData.storage = new StorageDatabase();
            ok = helperData.storage.init(gameLauncherID, fileName, tableName);
        } else {
            Log.w(TAG, "Cocos2dxLocalStorage was initialized, no need to initialize it again!");
        }

        return ok;
    }

    public static void removeItemJNI(int gameLauncherID, String key) {
        final HelperData helperData = Cocos2dxHelper.getHelperData(gameLauncherID);
        final Runnable task = new LocalStorageRemoveItemTask(helperData, key);
        if (helperData.inSubThread) {
            startThread();
            thread.enqueue(task);
        } else {
            task.run();
        }
    }

    public static void setItemJNI(int gameLauncherID, String key, String value) {
        final HelperData helperData = Cocos2dxHelper.getHelperData(gameLauncherID);
        final Runnable task = new LocalStorageSetItemTask(helperData, key, value);
        if (helperData.inSubThread) {
            startThread();
            thread.enqueue(task);
        } else {
            task.run();
        }
    }

    public static void setOperationInSubThreadJNI(final int gameLauncherID, boolean inSubThread) {
        Log.i(TAG, "setOperationInSubThreadJNI, gameLauncherID: " + gameLauncherID + ", inSubThread: " + inSubThread);
        final HelperData helperData = Cocos2dxHelper.getHelperData(gameLauncherID);
        if (helperData != null) {
            // Only later calls see the new mode. Tasks already queued still run on the worker, and
            // switching the mode off does not wait for them.
            helperData.inSubThread = inSubThread;
        } else {
            Log.e(TAG, "setOperationInSubThread, could not find data, gameLauncherID: " + gameLauncherID);
        }
    }

    private static class DbOperationThreadManager {
        public static String TAG = "DBOperationThreadManager";

        public DbOperationThreadManager() {
        }

        /**
         * Called from the worker's finally block, so exited is set and waiters are woken whether
         * the worker returned normally or was interrupted.
         */
        public synchronized void onThreadExit(DbOperationThread thread) {
            Log.i(TAG, "exiting tid=" +  thread.getId());
            DbOperationThread.setExited(thread, true);
            notifyAll();
        }
    }

    private static class DbOperationThread extends Thread {
        public static final String TAG = "DBOperationThread";

        /**
         * Both flags are read and written only while holding the manager's monitor.
         */
        public boolean exitRequested = false;
        public boolean exited = false;
        /**
         * Tasks are taken from index 0, so they run in the order they were enqueued.
         */
        public ArrayList<Runnable> taskQueue = new ArrayList<>(8);

        public DbOperationThread() {
        }

        public static boolean setExited(DbOperationThread thread, boolean exited) {
            thread.exited = exited;
            return exited;
        }

        private void runTasks() throws InterruptedException {
            for (;;) {
                Runnable task = null;
                synchronized (Cocos2dxLocalStorage.getManager()) {
                    // The worker returns only when the queue is empty and exit has been requested,
                    // so every task enqueued before the request still runs.
                    while (taskQueue.isEmpty()) {
                        if (exitRequested) {
                            return;
                        }
                        Cocos2dxLocalStorage.getManager().wait();
                    }
                    task = taskQueue.remove(0);
                }
                // The task runs outside the monitor, so a slow database operation does not block
                // enqueue or requestExitAndWait.
                if (task != null) {
                    task.run();
                }
                // Prevent tasks consume all of CPU usage
                if (!exitRequested) {
                    // The 2 ms pause is skipped once exit is requested, so the remaining queue
                    // drains without delay.
                    Thread.sleep(2);
                }
            }
        }

        @Override
        public void run() {
            try {
                runTasks();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                getManager().onThreadExit(this);
            }
        }

        public void enqueue(Runnable r) {
            if (r == null) {
                throw new IllegalArgumentException("r must not be null");
            }
            synchronized (Cocos2dxLocalStorage.getManager()) {
                taskQueue.add(r);
                // notifyAll, not notify, because requestExitAndWait may also be waiting on this
                // same monitor.
                Cocos2dxLocalStorage.getManager().notifyAll();
            }
        }

        public void requestExitAndWait() {
            Log.i(TAG, "requestExitAndWait begin ...");
            synchronized (Cocos2dxLocalStorage.getManager()) {
                exitRequested = true;
                getManager().notifyAll();
                // Wait for db thread safe exit
                while (!exited) {
                    try {
                        getManager().wait();
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            Log.i(TAG, "requestExitAndWait end ...");
        }
    }
}
