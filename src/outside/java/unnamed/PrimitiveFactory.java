/*
 * Turns a SerializedKey into a KeySpec, failing with GeneralSecurityException when it cannot.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface PrimitiveFactory {
    KeySpec createPrimitive(SerializedKey key) throws GeneralSecurityException;
}
