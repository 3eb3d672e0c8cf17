/*
 * Keeps one LoginData in private SharedPreferences. saveLoginData Java-serializes it,
 * Base64-encodes the bytes and stores the text under a fixed key, and loadLoginData reverses those
 * steps. LoginData must be Serializable, or writing throws and nothing is saved.
 */
package com.fentezo.games.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.fentezo.games.login.guest.LoginData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class LoginStore {

    public static void saveLoginData(Context context, LoginData loginData) {
        // A null argument is only logged, and any earlier saved data is left in place.
        if (loginData != null) {
            SharedPreferences mSharedPref = context.getSharedPreferences("preferencename_login", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mSharedPref.edit();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos;
            try {
                oos = new ObjectOutputStream(bos);
                oos.writeObject(loginData);
                editor.putString("key_user_data", new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT)));
                // apply writes to disk asynchronously, but a load right after still sees the new
                // value through the in-memory preferences.
                editor.apply();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } else {
            Log.e("SettingFlags", "User must implements Serializable");
        }
    }

    public static LoginData loadLoginData(Context context) {
        SharedPreferences mSharedPref = context.getSharedPreferences("preferencename_login", Context.MODE_PRIVATE);

        String byteString = mSharedPref.getString("key_user_data", "");
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
                Base64.decode(byteString.getBytes(), Base64.DEFAULT));
        LoginData loginData = null;

        // When nothing has been saved, or the stored text cannot be read back as a LoginData, the
        // exception is caught and null is returned.
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            loginData = (LoginData) objectInputStream.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return loginData;
    }
}
