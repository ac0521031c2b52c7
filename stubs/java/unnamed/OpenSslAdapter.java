package unnamed;

/** Stands in for OkHttp's SocketAdapter of a platform SSL socket class. */
public class OpenSslAdapter {
    public final Class<?> socketClass;

    public OpenSslAdapter(Class<?> socketClass) {
        this.socketClass = socketClass;
    }
}
