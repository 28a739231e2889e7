// Stand-in for com.github.orangegangsters:lollipin (AppLockActivity): the PIN lock screen. On
// first use it asks for a new PIN twice and keeps its salted hash in SharedPreferences; after that
// it unlocks the app only on the right PIN.
package com.github.orangegangsters.lollipin.lib.managers;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * This class is concrete here; in the library it is abstract and leaves callbacks such as
 * onPinSuccess and onPinFailure to the app's subclass.
 */
public class AppLockActivity extends Activity {
    private static final String PREFERENCES = "app_lock";
    private static final String KEY_HASH = "pin_hash";
    private static final String KEY_SALT = "pin_salt";
    private static final int MIN_LENGTH = 4;

    private SharedPreferences preferences;
    private TextView message;
    private EditText pin;
    /** While a new PIN is set: its first entry, waiting to be repeated. */
    private String newPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
        message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        pin = new EditText(this);
        pin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        pin.setGravity(Gravity.CENTER);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> onPinEntered(pin.getText().toString()));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (32 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(message);
        layout.addView(pin);
        layout.addView(ok);
        setContentView(layout);
        message.setText(preferences.contains(KEY_HASH) ? "Enter your PIN" : "Set a PIN");
    }

    private void onPinEntered(String entered) {
        pin.setText("");
        if (preferences.contains(KEY_HASH)) {
            if (hash(entered, preferences.getString(KEY_SALT, "")).equals(preferences.getString(KEY_HASH, null))) {
                unlock();
            } else {
                message.setText("Wrong PIN. Enter your PIN");
            }
        } else if (newPin == null) {
            // Any PIN of four or more digits is accepted here and confirmed with the OK button; by
            // default the library's lock screen takes a PIN of exactly four digits.
            if (entered.length() < MIN_LENGTH) {
                message.setText("The PIN needs at least " + MIN_LENGTH + " digits. Set a PIN");
            } else {
                newPin = entered;
                message.setText("Repeat the PIN");
            }
        } else if (newPin.equals(entered)) {
            byte[] saltBytes = new byte[16];
            new SecureRandom().nextBytes(saltBytes);
            String salt = Base64.encodeToString(saltBytes, Base64.NO_WRAP);
            preferences.edit().putString(KEY_SALT, salt).putString(KEY_HASH, hash(entered, salt)).apply();
            unlock();
        } else {
            newPin = null;
            message.setText("The PINs differ. Set a PIN");
        }
    }

    private void unlock() {
        LockManager.getInstance().unlock();
        finish();
    }

    /** Back does not pass the lock: it leaves the app instead. */
    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    private static String hash(String pin, String salt) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = digest.digest((salt + pin).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
