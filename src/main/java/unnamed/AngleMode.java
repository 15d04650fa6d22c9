package unnamed;

/** The corner a gradient runs to. */
public enum AngleMode {
    TO_TOP_RIGHT, TO_BOTTOM_RIGHT, TO_TOP_LEFT, TO_BOTTOM_LEFT
}
