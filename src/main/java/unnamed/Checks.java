/*
 * Throws an IllegalStateException, with no message, whenever the given condition is false.
 */
package unnamed;

/** Precondition checks. */
public final class Checks {
    private Checks() {
    }

    public static void checkState(boolean state) {
        if (!state) {
            throw new IllegalStateException();
        }
    }
}
