package unnamed;

/** Selects cached entries by key. */
public interface Target {
    boolean selects(Object key);
}
