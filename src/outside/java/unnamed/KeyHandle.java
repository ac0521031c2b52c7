/*
 * Key that pairs a KeyFormat with its key material. It reports no ID requirement and gives the
 * format back as its parameters.
 */
package unnamed;

public final class KeyHandle extends BaseKey {
    public final KeyFormat format;
    public final SecretHolder keyMaterial;

    public KeyHandle(KeyFormat format, SecretHolder keyMaterial){
        super();
        this.format = format;
        this.keyMaterial = keyMaterial;
    }

    public static KeyHandle create(KeyFormat format, SecretHolder keyAccess) {
        // value must hold a ByteSequence, or the cast throws ClassCastException. For example, a
        // keySize of 16 accepts exactly 16 bytes.
        if (format.keySize == ((ByteSequence) keyAccess.value).bytes.length) {
            return new KeyHandle(format, keyAccess);
        }
        // On a size mismatch Checks.fail is called; null is returned only if control comes back
        // from it.
        Checks.fail("Key size mismatch");
        return null;
    }

    @Override
    public Integer getIdRequirement() {
        return null;
    }

    @Override
    public KeySpec getParameters() {
        return format;
    }
}
