/*
 * Drives three kinds of MultiStateHolder as a caller would and prints their results. The first is
 * a grouped map keyed by Name, the second is a library record read from a byte stream, and the
 * third is a set of extension fields written to a CodedOutput.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Makes three holders as a caller would and prints what they return: mvn -q test -Dtest=Example */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /** A pooled key that has no pool to go back to. */
    record Name(String name) implements Key {
        /**
         * There is no pool to give the key back to, so recycling does nothing.
         */
        @Override
        public void recycle() {
        }

        @Override
        public String toString() {
            return name;
        }
    }

    @Test
    public void run() throws Exception {
        MultiStateHolder map = new MultiStateHolder(9);
        map.put(new Name("small"), "bitmap 1");
        // The same value is put a second time under an equal key, and equal keys share one node of
        // the map.
        map.put(new Name("small"), "bitmap 2");
        map.put(new Name("large"), "bitmap 3");
        System.out.println(map + " poll(small) = " + map.poll(new Name("small")));

        byte[] record = {3, 0, 2, 0, 4, 'l', 'i', 'b', 'a', 0, 4, 'l', 'i', 'b', 'b'};
        MultiStateHolder library = MultiStateHolder.readFromStream(new ByteArrayInputStream(record));
        System.out.println("arch " + library.primary + ", blocks " + library.secondary);

        FieldSerializer fields = new FieldSerializer();
        fields.map.put(new FieldKey(1, FieldType.INT64, false), 150);
        fields.map.put(new FieldKey(2, FieldType.STRING, false), "hi");
        CodedOutput out = new CodedOutput();
        // writeTo(10) covers the fields numbered below 10, which here are both: field 1 as a
        // varint and field 2 as a length-prefixed string.
        new MultiStateHolder(new EntryIterable(fields)).writeTo(10, out);
        System.out.println("extension bytes " + Arrays.toString(out.toByteArray()));
    }
}
