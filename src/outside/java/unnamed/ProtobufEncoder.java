/*
 * Writes objects in protobuf wire format to the current output stream, choosing the encoding from
 * the runtime type of each value. Strings, byte arrays, numbers, booleans and enums are written
 * directly. Collections and maps are expanded element by element, and other objects are handed to
 * a registered object encoder, a registered value encoder, or the fallback encoder. Nested
 * messages are encoded twice: first into a counting stream to learn the length prefix, then for
 * real. The output field is swapped during that measuring pass, and the shared valueEncoder
 * context is reset before each use.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ProtobufEncoder implements ObjectEncoderContext {

    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public static final FieldDescriptor KEY_DESCRIPTOR;
    public static final FieldDescriptor VALUE_DESCRIPTOR;
    public static final MapEntryEncoder MAP_ENTRY_ENCODER;

    public OutputStream output;
    public final HashMap objectEncoders;
    public final HashMap valueEncoders;
    public final ObjectEncoder fallbackEncoder;
    /**
     * A single context is reused for every value encoder call; encodeValue resets fieldSet, field
     * and skipDefault before handing it over.
     */
    public final ValueEncoderContext valueEncoder = new ValueEncoderContext(this, 2);

    static {
        // Map entries are encoded as nested messages with the key in field 1 and the value in
        // field 2.
        HashMap keyProperties = HashMapFactory.of(SchemaType.class, new SchemaTypeImpl(1));
        KEY_DESCRIPTOR = new FieldDescriptor("key", ReadOnlyMaps.wrap(keyProperties));
        HashMap valueProperties = HashMapFactory.of(SchemaType.class, new SchemaTypeImpl(2));
        VALUE_DESCRIPTOR = new FieldDescriptor("value", ReadOnlyMaps.wrap(valueProperties));
        MAP_ENTRY_ENCODER = new MapEntryEncoder(2);
    }

    public ProtobufEncoder(ByteArrayOutputStream output, HashMap objectEncoders, HashMap valueEncoders, ObjectEncoder fallbackEncoder) {
        this.output = output;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    /**
     * Throws EncodingException when the field lacks a SchemaType annotation, so every written
     * field needs one.
     */
    public static int getFieldNumber(FieldDescriptor field) {
        final SchemaType schemaType = (SchemaType) field.getAnnotation(SchemaType.class);
        if (schemaType == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        return schemaType.tag();
    }

    @Override
    public final ObjectEncoderContext encodeField(FieldDescriptor field, Object value) throws IOException {
        encodeValue(field, value, true);
        return this;
    }

    /**
     * The order of the checks matters: Double and Float are tested before Number so that they get
     * fixed-width wire types rather than a varint. A null value writes nothing.
     */
    public final void encodeValue(FieldDescriptor field, Object value, boolean skipDefaultValues) throws IOException {
        if (value == null) {
            return;
        } else if (value instanceof CharSequence) {
            final CharSequence text = (CharSequence) value;
            if (skipDefaultValues && text.length() == 0) {
                return;
            }
            // The tag is the field number shifted left by 3, ORed with wire type 2
            // (length-delimited): field 3 gives 26.
            writeVarint32(getFieldNumber(field) << 3 | 2);
            final var bytes = text.toString().getBytes(UTF_8);
            writeVarint32(bytes.length);
            output.write(bytes);
        } else if (value instanceof Collection) {
            // Elements are written with skipDefaultValues false, so zeros and empty strings inside
            // a collection are still emitted, each with its own tag.
            for (final Object element : (Collection) value) {
                encodeValue(field, element, false);
            }
        } else if (value instanceof Map) {
            for (final Map.Entry item : (Set<Map.Entry>) ((Map) value).entrySet()) {
                encodeNested(MAP_ENTRY_ENCODER, field, item, false);
            }
        } else if (value instanceof Double) {
            final double d = (Double) value;
            if (skipDefaultValues && d == 0.0) {
                return;
            }
            writeVarint32(getFieldNumber(field) << 3 | 1);
            output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(d).array());
        } else if (value instanceof Float) {
            final float f = (Float) value;
            if (skipDefaultValues && f == 0.0f) {
                return;
            }
            writeVarint32(getFieldNumber(field) << 3 | 5);
            output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(f).array());
        } else if (value instanceof Number) {
            encodeInt64Field(field, ((Number) value).longValue(), skipDefaultValues);
        } else if (value instanceof Boolean) {
            encodeInt32(field, ((Boolean) value).booleanValue() ? 1 : 0, skipDefaultValues);
        } else if (value instanceof byte[]) {
            final byte[] bytes = (byte[]) value;
            if (skipDefaultValues && bytes.length == 0) {
                return;
            }
            writeVarint32(getFieldNumber(field) << 3 | 2);
            writeVarint32(bytes.length);
            output.write(bytes);
        } else {
            // Lookups use the exact runtime class, so a subclass of a registered type is not found
            // here.
            final ObjectEncoder nested = (ObjectEncoder) objectEncoders.get(value.getClass());
            if (nested != null) {
                encodeNested(nested, field, value, skipDefaultValues);
                return;
            }
            final ValueEncoder encoder = (FieldValueEncoder) valueEncoders.get(value.getClass());
            if (encoder != null) {
                final ValueEncoderContext context = this.valueEncoder;
                context.fieldSet = false;
                context.field = field;
                context.skipDefault = skipDefaultValues;

                encoder.encode(value, context);
                return;
            } else if (value instanceof ProtoEnum) {
                // Enums always skip the default, so a number or ordinal of 0 is never written,
                // whatever the argument says.
                encodeInt32(field, ((ProtoEnum) value).getNumber(), true);
                return;
            } else if (value instanceof Enum) {
                encodeInt32(field, ((Enum<?>) value).ordinal(), true);
                return;
            }
            encodeNested(fallbackEncoder, field, value, skipDefaultValues);
            return;
        }
    }

    public final void encodeInt32(FieldDescriptor field, int i, boolean skipDefaultValues) throws IOException {
        if (skipDefaultValues && i == 0) {
            return;
        }
        final SchemaType schemaType = (SchemaType) field.getAnnotation(SchemaType.class);
        if (schemaType == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        // The branches follow the encoding's ordinal. In the zigzag branch, -1 becomes 1, 1
        // becomes 2 and -2 becomes 3. In the plain branch a negative int is written as its
        // unsigned 32-bit form, which takes five bytes.
        switch (schemaType.encoding().ordinal()) {
            case 0: // plain varint
                writeVarint32(schemaType.tag() << 3);
                writeVarint32(i);
                return;
            case 1: // zigzag varint
                writeVarint32(schemaType.tag() << 3);
                writeVarint32((i << 1) ^ (i >> 31));
                return;
            case 2: // fixed 32-bit
                writeVarint32(schemaType.tag() << 3 | 5);
                output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(i).array());
                return;
            default:
                return;
        }
    }

    @Override
    public final ObjectEncoderContext encodeInt64(FieldDescriptor field, long i) throws IOException {
        // This public entry always skips zero, so a 0L value writes nothing.
        encodeInt64Field(field, i, true);
        return this;
    }

    public final void encodeInt64Field(FieldDescriptor field, long i, boolean skipDefaultValues) throws IOException {
        if (skipDefaultValues && i == 0L) {
            return;
        }
        final SchemaType schemaType = (SchemaType) field.getAnnotation(SchemaType.class);
        if (schemaType == null) {
            throw new EncodingException("Field has no @Protobuf config");
        }
        switch (schemaType.encoding().ordinal()) {
            case 0: // plain varint
                writeVarint32(schemaType.tag() << 3);
                writeVarint64(i);
                return;
            case 1: // zigzag varint
                writeVarint32(schemaType.tag() << 3);
                // The 64-bit zigzag maps -1 to 1 and 1 to 2, using an arithmetic shift by 63 to
                // spread the sign bit.
                writeVarint64((i << 1) ^ (i >> 63));
                return;
            case 2: // fixed 64-bit
                writeVarint32(schemaType.tag() << 3 | 1);
                output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(i).array());
                return;
            default:
                return;
        }
    }

    public final void encodeNested(ObjectEncoder objectEncoder, FieldDescriptor field, Object value, boolean skipDefaultValues) throws IOException {
        long count;
        // First pass only measures the encoded length
        try (CountingOutputStream output = new CountingOutputStream(2)) {
            output.count = 0L;

            final var oldOutput = this.output;
            this.output = output;
            try {
                objectEncoder.encode(value, this);
            } finally {
                this.output = oldOutput;
            }

            count = output.count;
        }
        // A nested message that encodes to zero bytes is omitted entirely when defaults are
        // skipped.
        if (skipDefaultValues && count == 0L) {
            return;
        }

        writeVarint32(getFieldNumber(field) << 3 | 2);
        writeVarint64(count);

        objectEncoder.encode(value, this);
    }

    /**
     * Seven bits are written per byte, lowest first, with the high bit marking continuation: 300
     * becomes 0xAC 0x02. The unsigned shift makes any negative value end after five bytes.
     */
    public final void writeVarint32(int value) throws IOException {
        while (true) {
            final int bits = value & 0x7f;
            value = value >>> 7;
            if (value == 0) {
                output.write(bits);
                return;
            }
            output.write(bits | 0x80);
        }
    }

    /**
     * Like the 32-bit form, but a negative long takes ten bytes because the unsigned shift runs
     * through all 64 bits.
     */
    public final void writeVarint64(long value) throws IOException {
        while (true) {
            final int bits = (int) value & 0x7f;
            value = value >>> 7;
            if (value == 0L) {
                output.write(bits);
                return;
            }
            output.write(bits | 0x80);
        }
    }
}
