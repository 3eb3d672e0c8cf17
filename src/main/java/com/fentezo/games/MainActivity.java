/*
 * Loads and runs one game. Once storage access is held, it shows a loading spinner and, on a
 * worker thread, copies bundled .pkg assets to external storage on first run. It then starts a
 * guest login: the open event starts the game with paths built for that game name, and the close
 * event retries the whole load. A finished game shows a game over dialog that offers to load again
 * or close the activity. Lifecycle calls are forwarded to the current GameView, and back must be
 * pressed twice within two seconds to leave.
 */
package com.fentezo.games;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.example.flatdialoglibrary.FlatDialog;
import com.fentezo.games.login.guest.GuestLoginController;
import com.fentezo.games.permission.StoragePermissions;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.yy.webgame.runtime.GameLauncher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MainActivity extends BaseActivity implements GameLauncher.IExitGameCallback {
    /**
     * Passed to GameView as the start callback, while the activity itself serves as the exit
     * callback.
     */
    private StartGameLogger startCallback = new StartGameLogger();
    /**
     * Root view set in onCreate, into which each started game's GameView is placed at full size.
     */
    private FrameLayout container;
    private GameView gameView;
    private KProgressHUD loadingHud;
    private String packageName = "";
    /**
     * A start value of zero makes the first back press always count as the first of a pair.
     */
    private long lastBackPressTime = 0L;
    private GuestLoginController guestLogin;

    @Override
    public void onBackPressed() {
        // Example: a press at time T shows the toast and records T. A second press at T+1500 ms
        // gives 1500, which is not over 2000, so the activity closes. A press at T+2500 would
        // instead show the toast again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this, this.getResources().getString(R.string.app_exit), Toast.LENGTH_SHORT)
                 .show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        setContentView(container);
        packageName = getApplicationContext().getPackageName();
        // Created before loadGame because the worker thread uses it to start the login.
        guestLogin = new GuestLoginController();
        loadGame();

    }

    private void loadGame() {
        // Without access this returns without showing anything, and onRequestPermissionsResult
        // calls it again once the user answers.
        if (StoragePermissions.hasStoragePermission(this)) {
            loadingHud = KProgressHUD.create(this)
                                     .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                     .setLabel("Please wait")
                                     .setDetailsLabel("Load game resource")
                                     .setCancellable(true)
                                     .setAnimationSpeed(2)
                                     .setDimAmount(0.5f);
            loadingHud.show();
            getExternalFilesDir(null);
            // Copying assets and starting the login run off the main thread, so file I/O does not
            // block the spinner.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    fetchGameResources();
                }
            }).start();
        }
    }

    private void showGameOverDialog() {
        final FlatDialog gameOverDialog = new FlatDialog(this);
        // "Try again" dismisses the dialog and reruns the full load, including a new login, while
        // "Exit" finishes the activity.
        gameOverDialog.setIcon(R.drawable.crying).setTitle("Game Over!").setTitleColor(Color.parseColor("#000000")).setSubtitle("")
                      .setSubtitleColor(Color.parseColor("#000000")).setBackgroundColor(Color.parseColor("#a26ea1"))
                      .setFirstButtonColor(Color.parseColor("#f18a9b"))
                      .setFirstButtonTextColor(Color.parseColor("#000000"))
                      .setFirstButtonText("Try again")
                      .setSecondButtonColor(Color.parseColor("#ffff9d"))
                      .setSecondButtonTextColor(Color.parseColor("#000000"))
                      .setSecondButtonText("Exit")
                      .withFirstButtonListner(new View.OnClickListener() {
                          @Override
                          public void onClick(View view) {
                              gameOverDialog.dismiss();
                              loadGame();
                          }
                      })
                      .withSecondButtonListner(new View.OnClickListener() {
                          @Override
                          public void onClick(View view) {
                              gameOverDialog.dismiss();
                              finish();
                          }
                      });
        gameOverDialog.show();
    }

    private void copyAssetsToStorage() {
        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            // Lists only the top level of the assets folder. A failed listing is logged and leaves
            // files null, so nothing is copied.
            files = assetManager.list("");
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }
        if (files != null) {
            for (String filename : files) {
                // Matches any name containing ".pkg", not only names ending with it, and the game
                // name is the text before the first ".pkg". Example: "demo.pkg" gives game name
                // "demo", cache dir .../game/demo/cache/demo/, writable dir
                // .../game/demo/writeable/demo/ and the copy .../game/demo/demo.pkg. These are the
                // same paths startGame builds.
                if (!TextUtils.isEmpty(filename) && filename.contains(".pkg")) {
                    String gameName = filename.substring(0, filename.indexOf(".pkg"));
                    ensureDirectory(String.format(
                            "/storage/emulated/0/Android/data/%s/files/game/%s/cache/%s/",
                            packageName,
                            gameName,
                            gameName));
                    ensureDirectory(String.format(
                            "/storage/emulated/0/Android/data/%s/files/game/%s/writeable/%s/",
                            packageName,
                            gameName,
                            gameName));
                    ensureDirectory(String.format("/storage/emulated/0/Android/data/%s/files/game/%s",
                                                  packageName,
                                                  gameName));
                    InputStream in = null;
                    OutputStream out = null;
                    // A failure on one asset is logged and the loop moves on, and the finally
                    // block closes both streams either way, ignoring close errors.
                    try {
                        in = assetManager.open(filename);
                        File file = new File(String.format(
                                "/storage/emulated/0/Android/data/%s/files/game/%s",
                                packageName,
                                gameName), filename);
                        out = new FileOutputStream(file);
                        copyStream(in, out);
                    } catch (IOException e) {
                        Log.e("tag", "Failed to copy asset file: " + filename, e);
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                //NOOP
                            }
                        }
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                //NOOP
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, and leaves closing both streams to the
     * caller.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    private void fetchGameResources() {
        File dirFile = new File("/storage/emulated/0/Android/data/" +
                                packageName +
                                "/files/game");
        // Assets are copied only when .../files/game is missing. Once it exists, for example after
        // startGame has created sharedWritableDir inside it, later loads skip the copy.
        if (!dirFile.exists()) {
            copyAssetsToStorage();
        }
        // Passes a fixed string, the number 3 and this activity to the login. The listener
        // receives the game URL, name and mode that startGame uses.
        guestLogin.startLogin("gangqinkuai_yn_dj", 3, this, new WebSocketEventListener() {
            @Override
            public void onOpen(String gameUrl, String gameName, int gameMode) {
                startGame(gameUrl, gameName, gameMode);
                loadingHud.dismiss();

            }

            // Hides the spinner and runs loadGame again, which shows a new spinner and starts
            // another login attempt.
            @Override
            public void onClose() {
                loadingHud.dismiss();
                loadGame();
            }
        });
    }

    /**
     * mkdirs also creates missing parent directories, and its boolean result is ignored.
     */
    private void ensureDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 启动游戏
     */
    private void startGame(String gameUrl, String gameName, int gameMode) {
        // The shared writable directory is common to all games and is created before the launcher
        // is told to use it.
        ensureDirectory("/storage/emulated/0/Android/data/" +
                        packageName +
                        "/files/game/sharedWritableDir/");
        GameConfig.Builder builder = new GameConfig.Builder();
        builder.setHideVirtualButtonWhenOnResume(false);
        builder.setSharedWritableDir("/storage/emulated/0/Android/data/" +
                                     packageName +
                                     "/files/game/sharedWritableDir/");
        builder.setFixLuaWebSocket(true);
        builder.setEngineType(GameConfig.EngineType.LUA);
        builder.setGameUrl(gameUrl);
        // The package list holds one entry equal to gamePath, which is where copyAssetsToStorage
        // writes the .pkg, at .../files/game/<name>/<name>.pkg.
        builder.setPkgList(new String[]{String.format(
                "/storage/emulated/0/Android/data/%s/files/game/%s",
                packageName,
                gameName) +
                                        "/" + gameName + ".pkg"
        });
        builder.setLanguage("id");
        builder.setUseWebAudio(false);
        builder.setGameName(gameName);
        builder.setGameCacheDir(String.format(
                "/storage/emulated/0/Android/data/%s/files/game/%s/cache/%s/",
                packageName,
                gameName,
                gameName));
        builder.setLogLevel(1);
        builder.setSeparateThread(false);
        builder.setGameWritablePath(String.format(
                "/storage/emulated/0/Android/data/%s/files/game/%s/writeable/%s/",
                packageName,
                gameName,
                gameName));
        builder.setTransparentGLSurfaceView(false);
        builder.setHorizontalScreen(false);
        builder.setV8flags("");
        builder.setGameMode(gameMode);
        builder.setGamePath(String.format(
                "/storage/emulated/0/Android/data/%s/files/game/%s",
                packageName,
                gameName) + "/" + gameName + ".pkg");
        // 配置游戏启动参数
        GameConfig config = builder.build();
        // A GameView from an earlier start is removed, so only the new game fills the container.
        if (gameView != null) {
            container.removeView(gameView);
        }
        gameView = new GameView(this);
        container.addView(gameView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                                                 FrameLayout.LayoutParams.MATCH_PARENT));
        // 传入配置和游戏启动与退出回调接口
        gameView.startGame(config, startCallback, this);
        // 游戏启动后隐藏虚拟按键
        hideSystemUi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null until a game has started, for example when no load has reached startGame yet.
        if (gameView != null) {
            gameView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (gameView != null) {
            gameView.pause();
        }

    }

    /**
     * 游戏退出失败
     */
    @Override
    public void onExitGameFailure(int code, String message) {
        Toast.makeText(this, "exit game failure code " + code + " message " + message, Toast.LENGTH_LONG)
             .show();
    }

    /**
     * 游戏退出成功
     */
    @Override
    public void onExitGameSuccess() {
        // Reached when the launcher reports a successful exit, and the dialog then offers the
        // choice between retrying and closing.
        showGameOverDialog();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The base call shows a toast if access is still missing, and loadGame then proceeds only
        // if access was granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        loadGame();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause reach the launcher only once a game view exists.
        if (gameView != null) {
            gameView.resume();
        }
    }
}
