package androidx.camera.camera2.compat.quirk;

/** Stands in for CameraX's SmallDisplaySizeQuirk (type only). */
public final class SmallDisplaySizeQuirk {
}
