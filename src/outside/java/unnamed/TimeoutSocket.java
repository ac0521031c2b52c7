/*
 * TimeoutBase subclass bound to one socket. When a timeout fires it builds a
 * SocketTimeoutException with message "timeout", chaining any given cause. It also closes the
 * socket, logging close failures as warnings instead of letting them escape.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class TimeoutSocket extends TimeoutBase {
    public final Socket socket;

    public TimeoutSocket(Socket socket) {
        this.socket = socket;
    }

    @Override // unnamed.TimeoutBase
    public IOException newTimeoutException(IOException ioException) {
        SocketTimeoutException socketTimeoutException = new SocketTimeoutException("timeout");
        // A null cause leaves the timeout exception without a cause.
        if (ioException != null) {
            socketTimeoutException.initCause(ioException);
        }
        return socketTimeoutException;
    }

    @Override // unnamed.TimeoutBase
    public void closeTimedOutSocket() {
        Socket socket = this.socket;
        try {
            socket.close();
        } catch (AssertionError e) {
            // AssertionErrors that LogUtil.isKnownAssertion does not recognise are rethrown;
            // recognised ones are logged with the socket like any ordinary Exception, and closing
            // then returns normally.
            if (!LogUtil.isKnownAssertion(e)) {
                throw e;
            }
            Logger logger = LogUtil.logger;
            logger.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        } catch (Exception e2) {
            Logger logger2 = LogUtil.logger;
            logger2.log(Level.WARNING, "Failed to close timed out socket " + socket, e2);
        }
    }
}
