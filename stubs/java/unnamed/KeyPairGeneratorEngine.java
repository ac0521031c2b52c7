package unnamed;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

/** Stand-in for Tink's EngineWrapper for KeyPairGenerator (PodcastUpdateHelper implements it). */
public interface KeyPairGeneratorEngine {
    Object createKeyPairGenerator(String str, Provider provider) throws NoSuchAlgorithmException;
}
