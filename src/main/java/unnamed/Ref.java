package unnamed;

/** A reference to a value; closing it hands the value to its releaser, once. */
public class Ref {
    public final Object value;
    public final Listener releaser;
    public boolean closed;

    public Ref(Object value, Listener releaser) {
        this.value = value;
        this.releaser = releaser;
    }

    public void close() {
        synchronized (this) {
            if (closed) {
                return;
            }
            closed = true;
        }
        releaser.release(value);
    }

    /** Closes ref unless it is null. */
    public static void closeSafely(Ref ref) {
        if (ref != null) {
            ref.close();
        }
    }
}
