/*
 * Builds a MetadataProto from a ClassMetadata: it sets the version, then appends one FieldProto
 * per field in iteration order, each carrying that field's name, type, encoding and id.
 */
package unnamed;

import java.nio.charset.Charset;

public abstract class ProtoMapper {
    public static final int UNSET;

    static {
        UNSET = 0;
        Charset.forName("UTF-8");
    }

    public static MetadataProto toMetadataProto(ClassMetadata classMetadata) {
        final MessageBuilder metadataProtoBuilder = MetadataProto.newBuilder();
        final int version = classMetadata.getVersion();
        // Each setter writes directly into the builder's instance, so copyOnWrite runs before
        // every write, both here and for each field builder.
        metadataProtoBuilder.copyOnWrite();
        MetadataProto.setVersion((MetadataProto) metadataProtoBuilder.instance, version);

        for (final FieldMetadata fieldMetadata : (Iterable<FieldMetadata>) classMetadata.getFields()) {
            final MessageBuilder fieldProtoBuilder = FieldProto.newBuilder();
            final String name = fieldMetadata.getDescriptor().getName();
            fieldProtoBuilder.copyOnWrite();
            FieldProto.setName((FieldProto) fieldProtoBuilder.instance, name);
            final FieldType type = fieldMetadata.getType();
            fieldProtoBuilder.copyOnWrite();
            FieldProto.setType((FieldProto) fieldProtoBuilder.instance, type);
            final FieldEncoding encoding = fieldMetadata.getEncoding();
            fieldProtoBuilder.copyOnWrite();
            FieldProto.setEncoding((FieldProto) fieldProtoBuilder.instance, encoding);
            final int id = fieldMetadata.getId();
            fieldProtoBuilder.copyOnWrite();
            FieldProto.setId((FieldProto) fieldProtoBuilder.instance, id);
            // Each field message is built on its own before being appended, so every iteration
            // starts from a fresh builder.
            final FieldProto fieldProto = (FieldProto) fieldProtoBuilder.build();
            metadataProtoBuilder.copyOnWrite();
            MetadataProto.addFields((MetadataProto) metadataProtoBuilder.instance, fieldProto);
        }

        return (MetadataProto) metadataProtoBuilder.build();
    }
}
