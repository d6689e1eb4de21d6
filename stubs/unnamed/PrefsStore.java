/*
 * Stand-in for PrefsStore, outside code once copied into the app that can't be had: a SharedPreferences file
 * of the given name whose values, and keys when asked, are stored AES-encrypted with a key made from the given secret.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PrefsStore {

    private final SharedPreferences preferences;
    private final SecretKeySpec key;
    private final boolean encryptKeys;

    public PrefsStore(Context context, String name, String secret, boolean encryptKeys) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.encryptKeys = encryptKeys;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(String.valueOf(secret).getBytes(StandardCharsets.UTF_8));
            this.key = new SecretKeySpec(digest, 0, 16, "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public void putString(String name, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) {
            editor.remove(storedKey(name));
        } else {
            editor.putString(storedKey(name), crypt(Cipher.ENCRYPT_MODE, value));
        }
        editor.apply();
    }

    public String getString(String name) {
        String stored = preferences.getString(storedKey(name), null);
        return stored == null ? null : crypt(Cipher.DECRYPT_MODE, stored);
    }

    private String storedKey(String name) {
        return encryptKeys ? crypt(Cipher.ENCRYPT_MODE, name) : name;
    }

    // ECB keeps equal texts equal, so an encrypted key finds its entry again.
    private String crypt(int mode, String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, key);
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            }
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
