package com.google.android.gms.common.internal;

import unnamed.CallbackHolder;

/** Stands in for Play services' BaseGmsClient: the members SettingsStore uses. */
public abstract class BaseGmsClient {
    /** The scopes of the client. */
    public Object scopes;
    /** The connection-failed listener holder, or null. */
    public CallbackHolder connectionFailedListener;

    /** Gets the remote service. */
    public abstract void getRemoteService(Object accountAccessor, Object scopes);
}
