package unnamed;

/** A message's extension fields. */
public class EntryIterable {
    public final FieldSerializer fields;

    public EntryIterable(FieldSerializer fields) {
        this.fields = fields;
    }
}
