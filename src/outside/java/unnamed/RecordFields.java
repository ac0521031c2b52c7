/*
 * Immutable snapshot of seven record fields copied from a RecordFieldsBuilder.
 */
package unnamed;

public final class RecordFields {
    public final Long timestamp;
    public final RecordSource source;
    public final RecordCategory category;
    public final Integer priority;
    public final Integer level;
    public final Integer status;
    public final Integer retries;

    /**
     * Each builder value is cast on copy, so one of the wrong type throws ClassCastException; null
     * values stay null.
     */
    public RecordFields(RecordFieldsBuilder builder) {
        this.timestamp = (Long) builder.timestamp;
        this.source = (RecordSource) builder.source;
        this.category = (RecordCategory) builder.category;
        this.priority = (Integer) builder.priority;
        this.level = (Integer) builder.level;
        this.status = (Integer) builder.status;
        this.retries = (Integer) builder.retries;
    }
}
