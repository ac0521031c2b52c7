package io.flutter.plugin.platform;

/** Compile-only stand-in for a Flutter platform-views class (obfuscated name `c`): the call DispatchTask kind 9 makes. */
public class c {
    public void e(boolean z) {
    }
}
