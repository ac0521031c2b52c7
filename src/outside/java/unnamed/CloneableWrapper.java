/*
 * Wraps a DataSource. provide() returns the source held by MessageBuilder, and clone() returns
 * copyBuilder()'s result rather than an Object.clone copy.
 */
package unnamed;

public final class CloneableWrapper extends MessageBuilder implements SourceProvider {
        @Override
        public DataSource provide() {
            return this.source;
        }

        @Override
        public Object clone() {
            return copyBuilder();
        }

        public CloneableWrapper(DataSource parent) {
            super(parent);
        }
}
