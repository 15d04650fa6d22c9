package unnamed;

/** Watches a pool's entries; its owner collects the keys of entries that become idle. */
public class EntryObserver {
    public final Object owner;

    public EntryObserver(Object owner) {
        this.owner = owner;
    }
}
