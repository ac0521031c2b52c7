/*
 * Renders a message as indented text, one field per line, finding its fields by reflection on its
 * get, set and has methods. appendMessage decides which getters to print and in what order, then
 * passes each value to appendValue. appendValue prints lists and maps item by item, turns
 * camelCase names into snake_case, and escapes strings and bytes. It recurses into nested messages
 * and map entries with two more spaces of indent. Unknown fields are printed last under their
 * field numbers, and all output goes into one caller-supplied StringBuilder.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public abstract class TextFormatPrinter {
    /**
     * Holds 80 spaces, filled once when the class loads, which appendIndent copies from in chunks.
     */
    public static final char[] indentBuffer = new char[80];

    static {
        Arrays.fill(indentBuffer, ' ');
    }

    public static void appendValue(
            StringBuilder tb,
            int indent,
            String name,
            Object value
    ) {
        // A list prints every element under the same field name, one line per element, so an empty
        // list prints nothing.
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                appendValue(tb, indent, name, item);
            }
        } else if (value instanceof Map) {
            // A map prints each entry as its own block with key and value sub-fields, again under
            // the map's field name.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                appendValue(tb, indent, name, entry);
            }
        } else {
            tb.append('\n');
            appendIndent(indent, tb);

            // camelCase field names are printed as snake_case
            if (!name.isEmpty()) {
                StringBuilder tag = new StringBuilder();
                tag.append(
                        Character.toLowerCase(name.charAt(0))
                );

                // For example, UserId becomes user_id because only the first letter is lowercased
                // without an underscore; a run of capitals such as URL becomes u_r_l.
                for (int i = 1; i < name.length(); i++) {
                    char c = name.charAt(i);
                    if (Character.isUpperCase(c)) {
                        tag.append("_");
                    }
                    tag.append(Character.toLowerCase(c));
                }

                name = tag.toString();
            }

            tb.append(name);

            if (value instanceof String) {
                tb.append(": \"");

                String text = (String) value;

                boolean hasBackslash = false;
                boolean hasSingleQuote = false;
                boolean hasDoubleQuote = false;

                boolean printable = true;

                for (int i = 0; i < text.length(); i++) {
                    char c = text.charAt(i);

                    // Any character outside printable ASCII 32 to 126, such as a newline or a
                    // non-ASCII letter, stops the scan and sends the whole string to byte
                    // escaping.
                    if (c < 32 || c > 126) {
                        printable = false;
                        break;
                    }

                    if (c == '"') {
                        hasDoubleQuote = true;
                    } else if (c == '\'') {
                        hasSingleQuote = true;
                    } else if (c == '\\') {
                        hasBackslash = true;
                    }
                }

                // Non-printable text is re-encoded as UTF-8 and escaped through Utf8.escapeBytes,
                // so the quote flags go unused on that path.
                if (!printable) {
                    text = Utf8.escapeBytes(
                            text.getBytes(StandardCharsets.UTF_8)
                    );
                } else {
                    // Backslashes are doubled before quotes are escaped, so the backslashes added
                    // for quotes are not doubled again: a"b becomes a\"b, and a\b becomes a\\b.
                    if (hasBackslash) {
                        text = text.replace("\\", "\\\\");
                    }

                    if (hasSingleQuote) {
                        text = text.replace("'", "\\'");
                    }

                    if (hasDoubleQuote) {
                        text = text.replace("\"", "\\\"");
                    }
                }

                tb.append(text);
                tb.append('"');
            } else if (value instanceof ByteString) {
                tb.append(": \"");
                ByteString binary = (ByteString) value;

                int size = binary.size();

                byte[] bytesCopy;
                // An empty ByteString uses the shared empty array instead of allocating one; both
                // paths escape the bytes the same way.
                if (size == 0) {
                    bytesCopy = ByteArrays.EMPTY_BYTES;

                    value = Utf8.escapeBytes(bytesCopy);
                    tb.append(value);
                    tb.append('"');
                } else {
                    bytesCopy = new byte[size];
                    binary.copyTo(size, bytesCopy);

                    value = Utf8.escapeBytes(bytesCopy);
                    tb.append(value);
                    tb.append('"');
                }
            } else if (value instanceof Message) {
                tb.append(" {");
                Message message = (Message) value;
                // A nested message prints its fields at indent plus 2 and closes with a brace at
                // the parent's indent.
                appendMessage(message, tb, indent + 2);

                tb.append("\n");
                appendIndent(indent, tb);
                tb.append("}");
            } else if (value instanceof Map.Entry) {
                tb.append(" {");
                Map.Entry<?, ?> entry = (Map.Entry<?, ?>) value;

                appendValue(tb, indent + 2, "key", entry.getKey());
                appendValue(tb, indent + 2, "value", entry.getValue());

                tb.append("\n");
                appendIndent(indent, tb);
                tb.append("}");
            } else {
                // Any other value, such as a number, a boolean or an enum, is appended through its
                // string form.
                tb.append(": ");
                tb.append(value);
            }
        }
    }

    /**
     * Appends indent spaces from indentBuffer in chunks of at most 80: an indent of 170 gives 80,
     * 80 and 10, and zero or a negative indent appends nothing.
     */
    public static void appendIndent(
            int indent,
            StringBuilder tb
    ) {
        while (indent > 0) {
            int j = 80;

            if (indent <= 80) {
                j = indent;
            }

            tb.append(indentBuffer, 0, j);
            indent -= j;
        }
    }

    public static void appendMessage(
            Message message,
            StringBuilder tb,
            int indent
    ) {
        HashSet<String> setterMethods = new HashSet<>();

        HashMap<String, Method> hasMethods = new HashMap<>();
        TreeMap<String, Method> getterMethods = new TreeMap<>();

        Method[] methods = message
                .getClass()
                .getDeclaredMethods();

        for (Method method : methods) {
            // Static methods and names shorter than three characters are skipped. Set-methods are
            // recorded by name whatever their visibility or parameters, while has- and get-methods
            // count only when public and parameterless.
            if (!Modifier.isStatic(method.getModifiers()) && method.getName().length() >= 3) {
                String name = method.getName();

                if (name.startsWith("set")) {
                    setterMethods.add(name);
                } else if (Modifier.isPublic(method.getModifiers()) &&
                        method.getParameterTypes().length == 0) {
                    if (name.startsWith("has")) {
                        hasMethods.put(name, method);
                    } else if (name.startsWith("get")) {
                        getterMethods.put(name, method);
                    }
                }
            }
        }

        // getterMethods is a TreeMap, so fields print in alphabetical order of their getter names
        // rather than in declaration order.
        for (
                Map.Entry<String, Method> entry :
                getterMethods.entrySet()
        ) {
            String name = entry.getKey().substring(3);

            // A getter such as getTagsList that returns List prints under tags; OrBuilderList
            // getters and a getter named just getList stay out of this branch.
            if (name.endsWith("List") && !name.endsWith("OrBuilderList") && !name.equals("List")) {
                Method getter = entry.getValue();

                if (getter != null && getter.getReturnType().equals(List.class)) {
                    appendValue(
                            tb,
                            indent,
                            name.substring(0, name.length() - 4),
                            Message.invokeGetter(getter, message)
                    );

                    continue;
                }
            }

            if (name.endsWith("Map") && !name.equals("Map")) {
                Method getter = entry.getValue();

                // A Map getter such as getTagsMap prints under tags only when it returns Map, is
                // public and is not marked Deprecated.
                if (getter != null
                        && getter.getReturnType().equals(Map.class)
                        && !getter.isAnnotationPresent(Deprecated.class)
                        && Modifier.isPublic(getter.getModifiers())) {
                    appendValue(
                            tb,
                            indent,
                            name.substring(0, name.length() - 3),
                            Message.invokeGetter(getter, message)
                    );

                    continue;
                }
            }

            // Only fields with a matching set-method are printed, and an XBytes getter is skipped
            // when getX also exists, so getNameBytes beside getName does not print the name twice.
            if (setterMethods.contains("set".concat(name))
                    && (!name.endsWith("Bytes")
                    || !getterMethods.containsKey("get".concat(name.substring(0, name.length() - 5))))) {
                Method getter = entry.getValue();
                Method hasMethod = hasMethods.get("has".concat(name));

                if (getter != null) {
                    Object value = Message.invokeGetter(
                            getter,
                            message
                    );

                    boolean hasValue;

                    if (hasMethod == null) {
                        // Without a has-method a field counts as set when it differs from its default
                        if (value instanceof Boolean) {
                            hasValue = (Boolean) value;
                        } else if (value instanceof Integer) {
                            hasValue = (Integer) value != 0;
                        } else if (value instanceof Float) {
                            // Raw bits are compared, so 0.0 counts as unset but -0.0 counts as
                            // set.
                            hasValue = Float.floatToRawIntBits((Float) value) != 0;
                        } else if (value instanceof Double) {
                            hasValue = Double.doubleToRawLongBits((Double) value) != 0L;
                        } else if (value instanceof String) {
                            hasValue = !value.equals("");
                        } else if (value instanceof ByteString) {
                            hasValue = !value.equals(
                                    ByteString.EMPTY
                            );
                        } else if (value instanceof ExtendableMessage) {
                            // A message value counts as set unless it is the very object returned
                            // by its getNumber(6).
                            hasValue = value != ((Message) ((Message) (ExtendableMessage) value).getNumber(6));
                        } else if (value instanceof Enum) {
                            // An enum at ordinal 0 counts as unset; any other type, including
                            // Long, and a null value fall to the else branch and count as set.
                            hasValue = ((Enum<?>) value).ordinal() != 0;
                        } else {
                            hasValue = true;
                        }
                    } else {
                        hasValue = (Boolean) Message.invokeGetter(
                                hasMethod,
                                message
                        );
                    }

                    if (hasValue) {
                        appendValue(tb, indent, name, value);
                    }
                }
            }
        }

        UnknownFieldSetLite fieldSet = message.unknownFields;

        if (fieldSet != null) {
            for (int i = 0; i < fieldSet.count; i++) {
                // Shifting right by 3 drops the wire-type bits and leaves the field number, so a
                // stored tag of 18 prints under the name 2; digits have no capitals, so
                // snake-casing leaves the name unchanged.
                int tag = fieldSet.tags[i] >>> 3;

                appendValue(tb, indent, String.valueOf(tag), fieldSet.values[i]);
            }
        }
    }
}
