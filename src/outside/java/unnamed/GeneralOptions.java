/*
 * Value object holding picker options in final fields: whether multiple selection is allowed,
 * whether the photo picker is used, and a boxed limit. equals and hashCode compare all three
 * fields through ValueUtils, so instances with equal fields behave as the same map key.
 */
package unnamed;

public final class GeneralOptions {
    public final boolean allowMultiple;
    public final boolean usePhotoPicker;
    /**
     * Boxed, so unlike the two flags it may be null.
     */
    public final Long limit;

    public GeneralOptions(boolean allowMultiple, boolean usePhotoPicker, Long limit) {
        this.allowMultiple = allowMultiple;
        this.usePhotoPicker = usePhotoPicker;
        this.limit = limit;
    }

    @Override
    public boolean equals(Object o) {
        // Requires the exact class, and the null check comes first so that getClass is never
        // called on null.
        if (o == null || !o.getClass().equals(GeneralOptions.class)) {
            return false;
        }
        if (this == o) {
            return true;
        }
        GeneralOptions that = (GeneralOptions) o;
        return ValueUtils.deepEquals(allowMultiple, that.allowMultiple) &&
                ValueUtils.deepEquals(usePhotoPicker, that.usePhotoPicker) &&
                ValueUtils.deepEquals(limit, that.limit);
    }

    @Override
    public int hashCode() {
        // The hash starts from the class hash, and each field is then folded in with a multiplier
        // of 31, matching the fields equals compares.
        int result = this.getClass().hashCode();
        result = 31 * result + ValueUtils.deepHash(allowMultiple);
        result = 31 * result + ValueUtils.deepHash(usePhotoPicker);
        result = 31 * result + ValueUtils.deepHash(limit);
        return result;
    }

    @Override
    public String toString() {
        return "GeneralOptions(" +
                "allowMultiple=" + allowMultiple +
                ", usePhotoPicker=" + usePhotoPicker +
                ", limit=" + limit +
                ")";
    }
}
