package unnamed;

/** A field's number, type and whether it repeats. */
public class FieldKey {
    public final int number;
    public final FieldType type;
    public final boolean repeated;

    public FieldKey(int number, FieldType type, boolean repeated) {
        this.number = number;
        this.type = type;
        this.repeated = repeated;
    }
}
