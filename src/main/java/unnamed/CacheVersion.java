/*
 * Identifies one cached version of a resource by its URI, entity tag and byte size, and derives a
 * hashed cache key from those same three values. The equality and hash methods also use exactly
 * these three fields, so equal instances produce equal keys and match as map keys.
 */
package unnamed;

import android.net.Uri;

import java.security.MessageDigest;

public final class CacheVersion {
  public final Uri uri;
  public final String etag;
  public final long bytes;
  public final LazyValue lazyDigest;

  public CacheVersion(Uri uri, String etag, long bytes) {
    this.uri = uri;
    this.etag = etag;
    this.bytes = bytes;
    this.lazyDigest = new LazyValue(new SupplierImpl(18));
  }

  /**
   * The seed joins the three fields with newlines. SHA-256 yields 32 bytes, each written as two
   * lowercase hex digits, so the key is "http-" plus 64 hex characters, 69 in all.
   */
  public final String cacheKey() {
    try {
      String seed = uri + "\n" + etag + "\n" + bytes;
      byte[] hash =
          MessageDigest.getInstance("SHA-256").digest(seed.getBytes(Charsets.UTF_8));
      StringBuilder sb = new StringBuilder();
      for (byte b : hash) {
        sb.append(String.format("%02x", b));
      }
      return "http-".concat(sb.toString());
    } catch (Throwable e) {
      // Checked exceptions from the digest lookup are rethrown unchanged rather than wrapped.
      throw sneakyThrow(e);
    }
  }

  @Override
  public final boolean equals(Object o) {
    if (this != o) {
      if (o instanceof CacheVersion) {
        CacheVersion other = (CacheVersion) o;
        if (uri.equals(other.uri) && etag.equals(other.etag) && bytes == other.bytes) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    int result = uri.hashCode() * 31;
    int combined = OutlinedHelpers.hashStep(etag, result, 31);
    return Long.hashCode(bytes) + combined;
  }

  @Override
  public final String toString() {
    return OutlinedHelpers.finishToString(
        new StringBuilder("Version(uri=").append(uri).append(", etag=").append(etag).append(", bytes="),
        bytes,
        ")");
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
