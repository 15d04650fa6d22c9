package unnamed;

/** A gradient color and its offset; a null offset is filled in by {@link ColorStopCalculator}. */
public class ColorStop {
    public final Integer color;
    public final Float offset;

    public ColorStop(Integer color, Float offset) {
        this.color = color;
        this.offset = offset;
    }
}
