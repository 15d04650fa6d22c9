package unnamed;

/** A direction towards a corner of the box. */
public class AngleShaderSpec extends ShaderSpec {
    public final AngleMode mode;

    public AngleShaderSpec(AngleMode mode) {
        this.mode = mode;
    }
}
