package unnamed;

import java.util.ArrayList;

/** Resolves color stops to fractions of the gradient line, by CSS's rules for color stops. */
public final class ColorStopCalculator {
    private ColorStopCalculator() {
    }

    /**
     * Each given offset is a length along the line and becomes a fraction of length. A missing
     * first offset is 0 and a missing last one 1; an offset smaller than one before it is raised
     * to it; missing ones between two given ones are spread evenly.
     */
    public static ArrayList<ColorStop> calculate(ArrayList<ColorStop> stops, float length) {
        int n = stops.size();
        Float[] offsets = new Float[n];
        for (int i = 0; i < n; i++) {
            Float offset = stops.get(i).offset;
            offsets[i] = offset == null ? null : offset / length;
        }
        if (n > 0 && offsets[0] == null) {
            offsets[0] = 0f;
        }
        if (n > 1 && offsets[n - 1] == null) {
            offsets[n - 1] = 1f;
        }
        float max = Float.NEGATIVE_INFINITY;
        for (int i = 0; i < n; i++) {
            if (offsets[i] != null) {
                max = Math.max(max, offsets[i]);
                offsets[i] = max;
            }
        }
        for (int i = 1; i < n; i++) {
            if (offsets[i] == null) {
                int j = i;
                while (offsets[j] == null) {
                    j++;
                }
                float from = offsets[i - 1];
                float step = (offsets[j] - from) / (j - i + 1);
                for (int k = i; k < j; k++) {
                    offsets[k] = from + step * (k - i + 1);
                }
            }
        }
        ArrayList<ColorStop> result = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            result.add(new ColorStop(stops.get(i).color, offsets[i]));
        }
        return result;
    }
}
