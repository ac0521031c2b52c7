package androidx.work.impl;

/** WorkManager's database (DispatchRunnable 11): a minimal compiling type; the WorkManager AAR is not in the build. */
public abstract class WorkDatabase {
}
