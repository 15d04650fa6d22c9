package unnamed;

/** A group's body, which writes itself; the caller hands it in. */
public interface WritableMessage {
    void writeTo(CodedOutput out);
}
