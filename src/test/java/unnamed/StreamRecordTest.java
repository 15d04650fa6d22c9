/*
 * Checks MultiStateHolder.readFromStream against records built here: an arch id byte mapped to an
 * ABI name in primary, then a list of names in secondary. Unknown ids give null with a log line,
 * and a truncated stream throws.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StreamRecordTest {
    /**
     * Layout as written by DataOutputStream: one arch id byte, a big-endian short name count, then
     * for each name a short byte length and its UTF-8 bytes.
     */
    private static byte[] record(int archId, String... names) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(archId);
        out.writeShort(names.length);
        for (String name : names) {
            byte[] utf8 = name.getBytes(StandardCharsets.UTF_8);
            // The length counts UTF-8 bytes, not chars, so blöck takes six.
            out.writeShort(utf8.length);
            out.write(utf8);
        }
        return bytes.toByteArray();
    }

    private static MultiStateHolder read(byte[] bytes) throws IOException {
        return MultiStateHolder.readFromStream(new ByteArrayInputStream(bytes));
    }

    @Test
    public void readsArchAndBlockNamesInOrder() throws IOException {
        MultiStateHolder holder = read(record(1, "libmain.so", "blöck"));
        assertEquals(23, holder.kind);
        assertEquals("arm64-v8a", holder.primary);
        assertEquals(Arrays.asList("libmain.so", "blöck"), holder.secondary);
        // Ids 1 to 4 map to four ABI names, and records with no names still parse.
        assertEquals("armeabi-v7a", read(record(2)).primary);
        assertEquals("x86_64", read(record(3)).primary);
        assertEquals("x86", read(record(4)).primary);
        List<?> names = (List<?>) holder.secondary;
        assertThrows(UnsupportedOperationException.class, () -> names.remove(0));
    }

    @Test
    public void unknownArchLogsAndTruncatedNameFails() throws IOException {
        assertNull(read(record(9, "x")));
        ShadowLog.LogItem item = ShadowLog.getLogsForTag(Logger.TAG).get(0);
        assertEquals("Unrecognized arch id: 9", item.msg);

        byte[] whole = record(1, "abcdef");
        // Dropping two bytes leaves a name declared as six bytes with only four present, so
        // reading fails with EOFException.
        assertThrows(EOFException.class, () -> read(Arrays.copyOf(whole, whole.length - 2)));
    }
}
