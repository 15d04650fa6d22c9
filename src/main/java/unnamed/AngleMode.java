package unnamed;

/** The corners a gradient can run to, in the order of createShader's formulas. */
public enum AngleMode {
    TO_TOP_RIGHT, TO_BOTTOM_RIGHT, TO_TOP_LEFT, TO_BOTTOM_LEFT
}
