package unnamed;

/** Stand-in for Dagger's DelegateFactory type (type only). */
public interface DelegatingComponent {
}
