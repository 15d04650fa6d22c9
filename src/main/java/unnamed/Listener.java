package unnamed;

/** Releases a value when the {@link Ref} that holds it is closed. */
public interface Listener {
    void release(Object value);
}
