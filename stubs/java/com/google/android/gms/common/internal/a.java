package com.google.android.gms.common.internal;

import unnamed.CallbackHolder;

/** Stands in for Play services' BaseGmsClient (obfuscated name `a`): the members SettingsStore uses. */
public abstract class a {
    /** The scopes of the client. */
    public Object w;
    /** The connection-failed listener holder, or null. */
    public CallbackHolder o;

    /** Gets the remote service (getRemoteService). */
    public abstract void l(Object accountAccessor, Object scopes);
}
