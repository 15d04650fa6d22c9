package unnamed;

/** A gradient's direction: a {@link LinearShaderSpec} or an {@link AngleShaderSpec}. */
public abstract class ShaderSpec {
}
