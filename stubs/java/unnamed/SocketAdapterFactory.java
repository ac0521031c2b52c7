package unnamed;

import javax.net.ssl.SSLSocket;

/** Stand-in for OkHttp's socket-adapter factory (PodcastUpdateHelper implements it). */
public interface SocketAdapterFactory {
    boolean isGmsConscryptSocket(SSLSocket socket);

    OpenSslAdapter getOpenSslAdapter(SSLSocket socket) throws NoSuchMethodException;
}
