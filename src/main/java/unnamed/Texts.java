package unnamed;

/** Small text helpers. */
public final class Texts {
    private Texts() {
    }

    /** The prefix followed by the value. */
    public static String concat(Object value, String prefix) {
        return prefix + value;
    }
}
