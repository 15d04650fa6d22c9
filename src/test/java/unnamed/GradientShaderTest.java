/*
 * Draws gradients onto real bitmaps, using a MultiStateHolder built with 0, a ShaderSpec and color
 * stops, and checks which side comes out red and which blue. It also tests ColorStopCalculator
 * directly. Native graphics mode makes the Canvas actually rasterize the shader.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GradientShaderTest {
    private static ArrayList<ColorStop> stops(ColorStop... stops) {
        return new ArrayList<>(Arrays.asList(stops));
    }

    /**
     * Both offsets are null, so the calculator sets them to 0 and 1: red at the start of the line,
     * blue at its end.
     */
    private static final ArrayList<ColorStop> RED_TO_BLUE =
            stops(new ColorStop(Color.RED, null), new ColorStop(Color.BLUE, null));

    private static Bitmap draw(ShaderSpec spec, int width, int height, ArrayList<ColorStop> stops) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setShader(new MultiStateHolder(0, spec, stops).createShader(width, height));
        new Canvas(bitmap).drawRect(0, 0, width, height, paint);
        return bitmap;
    }

    /** The pixel is mostly red (+1) or mostly blue (-1). */
    private static void assertRedOrBlue(int expected, Bitmap bitmap, int x, int y) {
        int pixel = bitmap.getPixel(x, y);
        int difference = Color.red(pixel) - Color.blue(pixel);
        // Pure red gives 255 minus 0 = 255 and pure blue gives minus 255; the threshold of 200
        // leaves room for blending near the ends.
        assertTrue("pixel " + x + "," + y + " is " + Integer.toHexString(pixel), expected * difference > 200);
    }

    @Test
    public void ninetyDegreesRunsFromLeftToRight() {
        Bitmap bitmap = draw(new LinearShaderSpec(90), 100, 10, RED_TO_BLUE);
        assertRedOrBlue(1, bitmap, 0, 5);
        assertRedOrBlue(-1, bitmap, 99, 5);
    }

    @Test
    public void angleRunsBetweenCornersAndWrapsNegativeDegrees() {
        Bitmap diagonal = draw(new LinearShaderSpec(45), 100, 100, RED_TO_BLUE);
        assertRedOrBlue(1, diagonal, 0, 99);
        assertRedOrBlue(-1, diagonal, 99, 0);
        Bitmap left = draw(new LinearShaderSpec(-90), 100, 10, RED_TO_BLUE);
        assertRedOrBlue(1, left, 99, 5);
        assertRedOrBlue(-1, left, 0, 5);
    }

    @Test
    public void eachAngleModeEndsAtItsCorner() {
        // The rows are indexed by ordinal, so they must follow AngleMode's order: top-right,
        // bottom-right, top-left, bottom-left. The opposite corner, at 199 minus x and 99 minus y,
        // must be red.
        int[][] ends = {{199, 0}, {199, 99}, {0, 0}, {0, 99}};
        for (AngleMode mode : AngleMode.values()) {
            Bitmap bitmap = draw(new AngleShaderSpec(mode), 200, 100, RED_TO_BLUE);
            int[] end = ends[mode.ordinal()];
            assertRedOrBlue(-1, bitmap, end[0], end[1]);
            assertRedOrBlue(1, bitmap, 199 - end[0], 99 - end[1]);
        }
    }

    @Test
    public void stopLengthsBecomeFractionsOfTheLine() {
        // The test expects the line to be 100 long here, so 50 becomes 0.5 and the null last
        // offset becomes 1.
        Bitmap bitmap = draw(new LinearShaderSpec(90), 100, 10, stops(new ColorStop(Color.RED, 0f),
                new ColorStop(Color.GREEN, 50f), new ColorStop(Color.BLUE, null)));
        int middle = bitmap.getPixel(50, 5);
        assertTrue(Color.green(middle) > 240 && Color.red(middle) < 15 && Color.blue(middle) < 15);
        int quarter = bitmap.getPixel(25, 5);
        // Halfway between red at 0 and green at 0.5, red and green should be about equal.
        assertEquals(Color.red(quarter), Color.green(quarter), 10);
    }

    @Test
    public void missingOffsetsAreFilledAndSmallerOnesRaised() {
        ArrayList<ColorStop> pack = ColorStopCalculator.calculate(stops(new ColorStop(1, null),
                new ColorStop(2, null), new ColorStop(3, 60f), new ColorStop(4, 20f),
                new ColorStop(5, null)), 120);
        Float[] offsets = pack.stream().map(stop -> stop.offset).toArray(Float[]::new);
        // Traced with a length of 120: offsets 60 and 20 become 0.5 and about 0.17, and the
        // missing ends become 0 and 1. Then 0.17 is raised to 0.5, and the gap at index 1 is
        // filled from 0 toward 0.5 in steps of 0.25.
        assertArrayEquals(new Float[] {0f, .25f, .5f, .5f, 1f}, offsets);
        assertEquals(Integer.valueOf(4), pack.get(3).color);
    }

    @Test
    public void otherSpecGivesNoShader() {
        // An anonymous spec that is neither a LinearShaderSpec nor an AngleShaderSpec gives a null
        // shader.
        assertNull(new MultiStateHolder(0, new ShaderSpec() { }, RED_TO_BLUE).createShader(10, 10));
    }
}
