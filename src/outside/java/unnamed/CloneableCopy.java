package unnamed;

/**
 * A {@link SourceProvider} that returns the wrapped {@link DataSource}.
 */
public final class CloneableCopy
extends DataSourceWrapper
implements SourceProvider
{
	@Override
	public final Object clone() {
		return copy();
	}
	@Override
	public final DataSource provide() {
		return source;
	}
	
	public CloneableCopy(DataSource dataSource) {
		super(dataSource);
	}
}
