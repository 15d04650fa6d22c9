package unnamed;

/** A cache of values held through counted {@link Ref}s. */
public interface Cache {
    /** Caches ref's value under key and returns a client reference to it. */
    Ref wrap(Object key, Ref ref);

    /** A new client reference to the value cached under key, or null. */
    Ref get(Object key);

    /** How many cached entries the target selects. */
    int countOf(Target target);

    /** Whether the cache holds the entry that the event is about. */
    boolean accept(Event event);
}
