/*
 * Wraps a Session and passes every call to the delegate except the info and control getters.
 * getInfo and getInfoInternal both return one ForwardingInfo built in the constructor. getControl
 * and getControlInternal both return the options passed in. getConfig and setConfig still go to
 * the delegate, not to options.config. The wrapper keeps no mutable state of its own, so its
 * behaviour after construction depends entirely on the delegate.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public final class ForwardingSession implements Session {
    /**
     * Receives every call that is not an info or control getter.
     */
    public final Session delegate;
    /**
     * Returned by both control getters; its config has prepare() called once during construction.
     */
    public final ForwardingControl options;
    /**
     * Wraps the info the delegate reported at construction time and is never rebuilt.
     */
    public final ForwardingInfo forwardingInfo;

    @Override
    public SessionInfo getInfo() {
        return forwardingInfo;
    }

    @Override
    public SessionControl getControl() {
        return options;
    }

    @Override
    public void setActive(boolean active) {
        delegate.setActive(active);
    }

    @Override
    public void onAttachmentActive(Attachment attachment) {
        delegate.onAttachmentActive(attachment);
    }

    @Override
    public boolean isReady() {
        return delegate.isReady();
    }

    @Override
    public void attach(Collection keys) {
        delegate.attach(keys);
    }

    @Override
    public boolean isOpen() {
        return delegate.isOpen();
    }

    /**
     * The delegate's internal info is read before prepare() is called on options.config.
     * forwardingInfo is built once here and reused by both info getters.
     */
    public ForwardingSession(Session delegate, ForwardingControl options) {
        this.delegate = delegate;
        this.options = options;
        SessionConfig config = options.config;
        SessionInfo info = delegate.getInfoInternal();
        config.prepare();
        this.forwardingInfo = new ForwardingInfo(info);
    }

    @Override
    public void detach(ArrayList keys) {
        delegate.detach(keys);
    }

    @Override
    public boolean isBusy() {
        return delegate.isBusy();
    }

    @Override
    public void setEnabled(boolean flag) {
        delegate.setEnabled(flag);
    }

    @Override
    public SessionControl getControlInternal() {
        return options;
    }

    @Override
    public void onAttachmentInactive(Attachment attachment) {
        delegate.onAttachmentInactive(attachment);
    }

    @Override
    public SessionInfo getInfoInternal() {
        return forwardingInfo;
    }

    @Override
    public void onAttachmentUpdated(Attachment attachment) {
        delegate.onAttachmentUpdated(attachment);
    }

    @Override
    public SessionConfig getConfig() {
        // Reads the delegate's config, which is separate from options.config.
        return delegate.getConfig();
    }

    @Override
    public void onAttachmentReset(Attachment attachment) {
        delegate.onAttachmentReset(attachment);
    }

    /**
     * The pending result comes straight from the delegate; the wrapper has nothing of its own to
     * release.
     */
    @Override
    public PendingResult release() {
        return delegate.release();
    }

    @Override
    public void setConfig(SessionConfig config) {
        delegate.setConfig(config);
    }
}
