/*
 * Checks how a MultiStateHolder over an EntryIterable writes extension fields. writeTo(n, out) is
 * expected to write the fields below n that are not yet written, in field-number order. A second
 * call therefore carries on from where the first stopped.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtensionWriterTest {
    private static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    @Test
    public void writesFieldsBelowTheBoundaryInOrderAndKeepsItsPlace() {
        FieldSerializer fields = new FieldSerializer();
        fields.map.put(new FieldKey(9, FieldType.GROUP, false), (WritableMessage) out -> {
            out.writeTag(1, 0);
            out.writeVarint(1);
        });
        fields.map.put(new FieldKey(4, FieldType.INT64, true), List.of(1, 2));
        fields.map.put(new FieldKey(6, FieldType.FIXED64, false), 1L);
        fields.map.put(new FieldKey(1, FieldType.INT64, false), 150);
        fields.map.put(new FieldKey(3, FieldType.FIXED32, false), 1);
        fields.map.put(new FieldKey(2, FieldType.STRING, false), "hi");
        MultiStateHolder writer = new MultiStateHolder(new EntryIterable(fields));

        CodedOutput out = new CodedOutput();
        writer.writeTo(5, out);
        // Traced: field 1 is tag 0x08, then 150 as 0x96 0x01. Field 2 is tag 0x12, length 2, then
        // "hi". Field 3 is tag 0x1D, then 1 in four little-endian bytes. The repeated field 4 puts
        // tag 0x20 before each element.
        assertArrayEquals(bytes(0x08, 0x96, 0x01, 0x12, 2, 'h', 'i', 0x1D, 1, 0, 0, 0,
                0x20, 1, 0x20, 2), out.toByteArray());

        CodedOutput rest = new CodedOutput();
        writer.writeTo(100, rest);
        // Field 6 is tag 0x31 followed by eight bytes. Group 9 wraps the body it writes in a start
        // tag, 9 << 3 | 3 = 0x4B, and an end tag, 0x4C.
        assertArrayEquals(bytes(0x31, 1, 0, 0, 0, 0, 0, 0, 0, 0x4B, 0x08, 0x01, 0x4C), rest.toByteArray());
    }

    @Test
    public void emptyMapWritesNothing() {
        CodedOutput out = new CodedOutput();
        new MultiStateHolder(new EntryIterable(new FieldSerializer())).writeTo(100, out);
        assertEquals(0, out.toByteArray().length);
    }
}
