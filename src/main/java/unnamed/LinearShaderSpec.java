package unnamed;

/** A direction in degrees: 0 is to top, 90 to right. */
public class LinearShaderSpec extends ShaderSpec {
    public final float angle;

    public LinearShaderSpec(float angle) {
        this.angle = angle;
    }
}
