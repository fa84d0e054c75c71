/*
 * Blends two ARGB colors: alpha is interpolated linearly, while each RGB channel is raised to the
 * power 2.2, interpolated, then raised to 1/2.2 (0.4545…) and rescaled to 0–255. Both values must
 * be Integer colors, or the casts fail.
 */
package unnamed;

import android.animation.TypeEvaluator;

public final class ArgbEvaluator implements TypeEvaluator {
    public static final ArgbEvaluator INSTANCE = new ArgbEvaluator();

    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        int startColor = (Integer) startValue;
        float startAlpha = (startColor >> 24 & 0xff) / 255.0F;
        int endColor = (Integer) endValue;
        float startR = (float) Math.pow((startColor >> 16 & 0xff) / 255.0F, 2.2);
        float startG = (float) Math.pow((startColor >> 8 & 0xff) / 255.0F, 2.2);
        float startB = (float) Math.pow((startColor & 0xff) / 255.0F, 2.2);
        float endR = (float) Math.pow((endColor >> 16 & 0xff) / 255.0F, 2.2);
        float endG = (float) Math.pow((endColor >> 8 & 0xff) / 255.0F, 2.2);
        float endB = (float) Math.pow((endColor & 0xff) / 255.0F, 2.2);
        float alpha = ((endColor >> 24 & 0xff) / 255.0F - startAlpha) * fraction + startAlpha;
        float r = (endR - startR) * fraction + startR;
        float g = (endG - startG) * fraction + startG;
        float blue = (endB - startB) * fraction + startB;
        // Example: halfway from 0xFF000000 to 0xFFFFFFFF each channel is 0.5, and 0.5^0.4545 × 255
        // ≈ 186, giving 0xFFBABABA rather than the plain average 0xFF808080.
        float rOut = (float) Math.pow(r, 0.45454545454545453) * 255.0F;
        float gOut = (float) Math.pow(g, 0.45454545454545453) * 255.0F;
        float bOut = (float) Math.pow(blue, 0.45454545454545453) * 255.0F;
        int alphaBits = Math.round(alpha * 255.0F) << 24;
        int rgb = Math.round(rOut) << 16 | alphaBits | Math.round(gOut) << 8;
        return Math.round(bOut) | rgb;
    }
}
