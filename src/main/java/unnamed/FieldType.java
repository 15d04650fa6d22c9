package unnamed;

/** Field types, each with the wire type its values are written in. */
public enum FieldType {
    INT64(0), FIXED64(1), STRING(2), GROUP(3), FIXED32(5);

    public final int wireType;

    FieldType(int wireType) {
        this.wireType = wireType;
    }
}
