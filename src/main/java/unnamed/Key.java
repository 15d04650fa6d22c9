package unnamed;

/** A caller's pooled key of the grouped map; equal keys share one node. */
public interface Key {
    /** Gives the key back to the caller's pool. */
    void recycle();
}
