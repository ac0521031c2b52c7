package unnamed;

import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

/** Stand-in for Tink's EngineFactory. */
public interface CryptoEngineFactory {
    Object create(String algorithm, Object provider) throws NoSuchAlgorithmException, NoSuchPaddingException;
}
