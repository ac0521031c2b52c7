/*
 * Singleton visitor whose accept always throws. Loading the class registers a nested
 * FieldAnnotation descriptor once.
 */
package unnamed;

public final class ExceptionRethrower implements ThrowingVisitor {
  public static final ExceptionRethrower INSTANCE = new ExceptionRethrower();

  static {
    Class<FieldAnnotation> innerType = FieldAnnotation.class;
    Class<FieldAnnotation> middleType = FieldAnnotation.class;
    // The descriptor is built inside out: FieldAnnotationImpl(1) is annotated, tagged 2, annotated
    // again, tagged 3 and annotated a third time, and only the result is registered.
    DescriptorSupport.register(
        DescriptorSupport.annotate(
            FieldAnnotation.class,
            DescriptorSupport.withTag(
                DescriptorSupport.annotate(
                    middleType,
                    DescriptorSupport.withTag(
                        DescriptorSupport.annotate(innerType, new FieldAnnotationImpl(1)), 2)),
                3)));
  }

  /**
   * Always throws the exception built from value; other is ignored.
   */
  @Override
  public final void accept(Object value, Object other) {
    throw OutlinedHelpers.unexpectedValue(value);
  }
}
