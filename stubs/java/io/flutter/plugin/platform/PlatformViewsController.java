package io.flutter.plugin.platform;

/** Compile-only stand-in for a Flutter platform-views class: the call DispatchTask kind 9 makes. */
public class PlatformViewsController {
    public void e(boolean z) {
    }
}
