/*
 * isSpecial is true only for MarkerEdgeTreatment; the default applyTransform calls lineTo(x, 0),
 * ignoring y and z.
 */
package unnamed;

import com.google.android.material.shape.MarkerEdgeTreatment;

public class Transformable {
    public boolean isSpecial() {
        return ((Object) this) instanceof MarkerEdgeTreatment;
    }

    public void applyTransform(float x, float y, float z, ShadowPathBuilder builder) {
        builder.lineTo(x, 0.0F);
    }
}
