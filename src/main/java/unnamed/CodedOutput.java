/*
 * Encodes protobuf wire-format values into an in-memory buffer: varints in 7-bit groups,
 * fixed-width numbers little-endian, and byte payloads prefixed by their length.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

/** Writes the protobuf wire format to bytes. */
public class CodedOutput {
    public final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public void writeTag(int number, int wireType) {
        // The tag packs the field number above a 3-bit wire type, so field 2 with wire type 2
        // gives 2 << 3 | 2 = 0x12.
        writeVarint(number << 3 | wireType);
    }

    public void writeVarint(long value) {
        // Seven bits go into each byte, lowest first, with the high bit set on every byte but the
        // last: 150 gives 0x96 then 0x01.
        while ((value & ~0x7FL) != 0) {
            bytes.write((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        bytes.write((int) value);
    }

    public void writeFixed32(int value) {
        for (int i = 0; i < 4; i++) {
            bytes.write(value >>> (8 * i));
        }
    }

    public void writeFixed64(long value) {
        for (int i = 0; i < 8; i++) {
            bytes.write((int) (value >>> (8 * i)));
        }
    }

    /** A length-delimited payload: its length as a varint, then the bytes. */
    public void writeBytes(byte[] value) {
        writeVarint(value.length);
        bytes.write(value, 0, value.length);
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }
}
