package unnamed;

/** Watches a pool's entries; its owner collects the keys of entries that become idle. */
public class EntryObserver {
    public final KeyCollector owner;

    public EntryObserver(KeyCollector owner) {
        this.owner = owner;
    }
}
