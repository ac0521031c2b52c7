/*
 * Singleton visitor that throws the error built from the first argument and ignores the second.
 * Its static block registers a SchemaType schema built with options 1 and index 2.
 */
package unnamed;

/**
 * Rejects every value by throwing.
 */
public final class ErrorRaiser implements ThrowingVisitor {
	public static final ErrorRaiser INSTANCE = new ErrorRaiser();

	static {
		Class<SchemaType> errorFieldCls = SchemaType.class;
		SchemaRegistry.register(SchemaRegistry
				.of(SchemaType.class, SchemaRegistry
						.withIndex(SchemaRegistry
								.of(errorFieldCls,
										new SchemaOptions(1)),
								2)));
	}

	@Override
	public final void visit(Object value, Object other) {
		throw Errors.unexpected(value);
	}
}
