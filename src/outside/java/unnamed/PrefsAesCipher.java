/*
 * Encrypts and decrypts byte arrays with one AES key that lasts across instances in private shared
 * preferences, where it is stored wrapped by the supplied KeyWrapper and Base64-encoded. The
 * constructor unwraps the stored key, or generates a random one and saves its wrapped form, and
 * picks the cipher transformation from the mode. Each encryption draws a fresh random IV and puts
 * it before the ciphertext. Decryption splits the input at the same IV length, so encrypting and
 * decrypting must use the same mode.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// Mode 1 uses AES/GCM with a 12-byte IV prefix, mode 0 AES/CBC with a 16-byte IV prefix
public final class PrefsAesCipher implements CipherStrategy {

   public final int mode;
   public final String prefsName;
   /**
    * Shared by encrypt and decrypt and re-initialised on each call, so calls on one instance must
    * not overlap.
    */
   public final Cipher cipher;
   public final Key key;
   public final SecureRandom random;

   public PrefsAesCipher(Context context, KeyWrapper wrapper, PrefsNameProvider prefs, int mode) throws Exception {
      this.mode = mode;
      this.prefsName = prefs.getName();
      this.random = new SecureRandom();

      // Load the wrapped secret key from preferences, or create and store a new one
      SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sp.edit();
      // Null means no key is stored yet, either on first use or after clearStoredKey, and leads to
      // the generate branch below.
      String wrappedB64 = sp.getString("", null);

      this.cipher = Cipher.getInstance(mode == 1 ? "AES/GCM/NoPadding" : "AES/CBC/PKCS7Padding");

      if (wrappedB64 != null) {
         byte[] wrapped = Base64.decode(wrappedB64, Base64.DEFAULT);
         this.key = wrapper.unwrapKey(wrapped);
      } else {
         byte[] raw = new byte[16]; // AES-128
         random.nextBytes(raw);
         SecretKeySpec secret = new SecretKeySpec(raw, "AES");
         this.key = secret;

         // apply writes in the background, but the key is usable at once from the field set above.
         editor.putString("", Base64.encodeToString(wrapper.wrapKey(secret), Base64.DEFAULT));
         editor.apply();
      }
   }

   @Override
   public final void clearStoredKey(Context context) {
      SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      // Only the stored wrapped key is removed, so this instance keeps its key in memory. The next
      // instance generates a new key and cannot decrypt data encrypted under the old one.
      sp.edit().remove("").apply();
   }

   @Override
   public final byte[] encrypt(byte[] plaintext)
         throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {

      switch (mode) {
         case 0: {
            final int ivLen = 16; // AES block size
            byte[] iv = new byte[ivLen];
            random.nextBytes(iv);

            AlgorithmParameterSpec spec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, key, spec);
            byte[] ct = cipher.doFinal(plaintext);

            // The layout is IV then ciphertext: 20 bytes of plaintext pad to 32, giving 16 + 32 =
            // 48 bytes.
            byte[] out = new byte[ivLen + ct.length];
            System.arraycopy(iv, 0, out, 0, ivLen);
            System.arraycopy(ct, 0, out, ivLen, ct.length);
            return out;
         }

         default: {
            final int ivLen = 12; // GCM-standard nonce size
            byte[] iv = new byte[ivLen];
            random.nextBytes(iv);

            GCMParameterSpec spec = new GCMParameterSpec(128, iv);
            cipher.init(Cipher.ENCRYPT_MODE, key, spec);
            byte[] ct = cipher.doFinal(plaintext);

            // GCM appends a 128-bit tag, so 20 bytes of plaintext give 12 + 20 + 16 = 48 bytes.
            byte[] out = new byte[ivLen + ct.length];
            System.arraycopy(iv, 0, out, 0, ivLen);
            System.arraycopy(ct, 0, out, ivLen, ct.length);
            return out;
         }
      }
   }

   @Override
   public final byte[] decrypt(byte[] input)
         throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {

      switch (mode) {
         case 0: {
            final int ivLen = 16;
            byte[] iv = new byte[ivLen];
            // The first 16 bytes are the IV written by encrypt, and input shorter than that makes
            // this copy throw.
            System.arraycopy(input, 0, iv, 0, ivLen);
            AlgorithmParameterSpec spec = new IvParameterSpec(iv);

            byte[] ct = new byte[input.length - ivLen];
            System.arraycopy(input, ivLen, ct, 0, ct.length);

            cipher.init(Cipher.DECRYPT_MODE, key, spec);
            return cipher.doFinal(ct);
         }

         default: {
            final int ivLen = 12;
            byte[] iv = new byte[ivLen];
            System.arraycopy(input, 0, iv, 0, ivLen);
            AlgorithmParameterSpec spec = new GCMParameterSpec(128, iv);

            byte[] ct = new byte[input.length - ivLen];
            System.arraycopy(input, ivLen, ct, 0, ct.length);

            // doFinal checks the tag and throws, rather than returning data, when the input was
            // altered or made under another key.
            cipher.init(Cipher.DECRYPT_MODE, key, spec);
            return cipher.doFinal(ct);
         }
      }
   }
}
