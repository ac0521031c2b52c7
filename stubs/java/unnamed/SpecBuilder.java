package unnamed;

import androidx.media3.common.C;

/** Stands in for Media3's ClippingConfiguration.Builder: the end position in microseconds. */
public class SpecBuilder {
    public long end = C.TIME_END_OF_SOURCE;
}
