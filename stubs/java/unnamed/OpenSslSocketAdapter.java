package unnamed;

/** Stands in for OkHttp's AndroidSocketAdapter of the OpenSSLSocketImpl class. */
public final class OpenSslSocketAdapter extends OpenSslAdapter {
    public OpenSslSocketAdapter(Class<?> socketClass) {
        super(socketClass);
    }
}
