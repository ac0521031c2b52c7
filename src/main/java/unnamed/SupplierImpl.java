/*
 * Builds a new SHA-256 MessageDigest on every invoke, so callers never share digest state.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import kotlin.jvm.functions.Function0;

/** A lazy value's initialiser. Kind 18: a SHA-256 digest (CacheVersion.lazyDigest). */
public final class SupplierImpl implements Function0<Object> {
    private final int kind;

    public SupplierImpl(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
