package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.TreeMap;

/** A message's field values, kept in ascending field number, and the writer of one value. */
public class FieldSerializer {
    public final TreeMap<FieldKey, Object> map = new TreeMap<>(Comparator.comparingInt(key -> key.number));

    /** Writes one value's payload, after its tag, in its type's wire encoding. */
    public static void writeField(CodedOutput out, FieldType type, Object value) {
        switch (type) {
            case INT64:
                out.writeVarint(((Number) value).longValue());
                break;
            case FIXED64:
                out.writeFixed64(((Number) value).longValue());
                break;
            case STRING:
                out.writeBytes(((String) value).getBytes(StandardCharsets.UTF_8));
                break;
            case FIXED32:
                out.writeFixed32(((Number) value).intValue());
                break;
        }
    }
}
