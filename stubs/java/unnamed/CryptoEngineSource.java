package unnamed;

import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

/** Stand-in for Tink's EngineWrapper for Cipher. */
public interface CryptoEngineSource {
    Object fetchValue(String key) throws NoSuchAlgorithmException, NoSuchPaddingException;
}
