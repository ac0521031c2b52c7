/*
 * A message builder whose clone returns copyBuilder() and which exposes its prototype through the
 * SourceProvider interface.
 */
package unnamed;

public final class CloneableState extends MessageBuilder implements SourceProvider {
    public CloneableState(DataSource dataSource) {
        super(dataSource);
    }

    @Override
    public final Object clone() {
        return copyBuilder();
    }

    @Override
    public final DataSource provide() {
        return prototype;
    }
}
