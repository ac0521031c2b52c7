package unnamed;

/** Stands in for Media3's Effect: each piece gives the real effect it names. */
public interface Effect {
    androidx.media3.common.Effect effect();
}
