package unnamed;

/** Something that happened to the cached entry under key. */
public class Event {
    public final Object key;

    public Event(Object key) {
        this.key = key;
    }
}
