/*
 * A ValueWriter that prints byte, short, int and long values as unsigned decimal text. Each result
 * goes to writeBuffered or to write, depending on a flag fixed at construction.
 */
package app.text;

public final class UnsignedWriter extends writers.ValueWriter {

    public final boolean buffered;

    public UnsignedWriter(com.unity3d.scar.adapter.common.a_2 writer, boolean buffered) {
        super(writer);
        this.buffered = buffered;
    }

    @Override // writers.ValueWriter
    public final void writeByte(byte b) {
        // Masking widens the byte without sign extension, so -1 prints as 255.
        int i = b & 255;
        if (this.buffered) {
            writeBuffered(String.valueOf(i));
        } else {
            write(String.valueOf(i));
        }
    }

    @Override // writers.ValueWriter
    public final void writeInt(int i) {
        // The int is widened to long and masked to its low 32 bits, so -1 prints as 4294967295.
        long value = i & 4294967295L;
        if (this.buffered) {
            writeBuffered(Long.toString(value, 10));
        } else {
            write(Long.toString(value, 10));
        }
    }

    @Override // writers.ValueWriter
    public final void writeLong(long value) {
        String text;
        String bufferedText;
        boolean buffered = this.buffered;
        if (buffered) {
            if (value == 0) {
                bufferedText = "0";
            } else if (value > 0) {
                bufferedText = Long.toString(value, 10);
            } else {
                // Unsigned decimal digits of a negative long: shift first so the division stays positive
                char[] digits = new char[64];
                // Halving with an unsigned shift makes the dividend non-negative, so dividing by 5
                // equals unsigned division by 10. For -1, 9223372036854775807 / 5 gives
                // 1844674407370955161.
                long quotient = (value >>> 1) / 5;
                // The last digit is value minus quotient*10. For -1 that product overflows to -6,
                // and -1 - (-6) = 5.
                digits[63] = Character.forDigit((int) (value - (quotient * 10)), 10);
                int start = 63;
                // The quotient's digits are written right to left into the end of the buffer; 64
                // slots exceed the 20 digits any long needs.
                for (long rest = quotient; rest > 0; rest /= 10) {
                    start--;
                    digits[start] = Character.forDigit((int) (rest % 10), 10);
                }
                // Takes the filled tail of the buffer; for -1 the text is 18446744073709551615.
                bufferedText = new String(digits, start, 64 - start);
            }
            writeBuffered(bufferedText);
            return;
        }
        if (value == 0) {
            text = "0";
        } else if (value > 0) {
            text = Long.toString(value, 10);
        } else {
            char[] digits = new char[64];
            // Same digit algorithm as the buffered branch, with the result passed to write
            // instead.
            long quotient = (value >>> 1) / 5;
            digits[63] = Character.forDigit((int) (value - (quotient * 10)), 10);
            int start = 63;
            for (long rest = quotient; rest > 0; rest /= 10) {
                start--;
                digits[start] = Character.forDigit((int) (rest % 10), 10);
            }
            text = new String(digits, start, 64 - start);
        }
        write(text);
    }

    @Override // writers.ValueWriter
    public final void writeShort(short s) {
        // Masks to the low 16 bits, so -1 prints as 65535.
        int i = s & 65535;
        if (this.buffered) {
            writeBuffered(String.valueOf(i));
        } else {
            write(String.valueOf(i));
        }
    }
}
