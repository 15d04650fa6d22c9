package unnamed;

import android.graphics.Shader;

/** Makes a shader for a box of the given size. */
public interface Registry {
    Shader createShader(float width, float height);
}
