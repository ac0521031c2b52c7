package unnamed;

/**
 * Holds the descriptors of the AES-CTR-HMAC AEAD key type.
 */
public abstract class KeyTemplates {
	private static final String AES_CTR_HMAC_AEAD_TYPE_URL =
	"type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey";
	/**
	 * Descriptor of the AES-CTR-HMAC AEAD key type.
	 */
	public static final KeyTypeDescriptor aesCtrHmacTemplate;
	public static final PrefixTemplate prefixTemplate;
	public static final RawTemplate rawTemplate;
	public static final int keyVersion = 2;
	/**
	 * Links {@link AesCtrHmacKey} to {@link AeadCipher}.
	 */
	public static final PrimitiveFactory registry;
	static {
		registry =
		new PrimitiveFactory(
			AesCtrHmacKey.class,
			AeadCipher.class,
		new IndexedFunction(17)
		);
		KeyTypeSetup.register();
		aesCtrHmacTemplate =
		new KeyTypeDescriptor( AES_CTR_HMAC_AEAD_TYPE_URL,
			AeadCipher.class,
			KeyMaterialKind.SYMMETRIC
		);
		rawTemplate = new RawTemplate();
		prefixTemplate = new PrefixTemplate(1);
	}
}
