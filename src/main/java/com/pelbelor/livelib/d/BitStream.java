package com.pelbelor.livelib.d;

import java.util.Arrays;

/**
 * A growable sequence of bits, most significant bit first in each byte: records are appended with
 * the write methods and read back by bit index.
 */
public class BitStream {

    private byte[] bytes;
    private int bitLength;

    public BitStream() {
        bytes = new byte[64];
    }

    /** A stream over received bytes; every bit of them counts. */
    public BitStream(byte[] data) {
        bytes = data;
        bitLength = data.length * 8;
    }

    public int getBitLength() {
        return bitLength;
    }

    public void reset() {
        bytes = new byte[64];
        bitLength = 0;
    }

    public void writeBit(boolean bit) {
        if (bitLength / 8 >= bytes.length) {
            bytes = Arrays.copyOf(bytes, bytes.length * 2);
        }
        setBit(bitLength++, bit);
    }

    public void writeBitPair(boolean first, boolean second) {
        writeBit(first);
        writeBit(second);
    }

    public void writeBitTriple(boolean first, boolean second, boolean third) {
        writeBit(first);
        writeBit(second);
        writeBit(third);
    }

    /** Appends the low count bits of value, highest first. */
    public void writeBits(int value, int count) {
        for (int i = count - 1; i >= 0; i--) {
            writeBit(((value >>> i) & 1) != 0);
        }
    }

    public void writeInt(int value) {
        writeBits(value, 32);
    }

    /** Overwrites count bits from bitIndex with the low bits of value. */
    public void setBits(int bitIndex, int count, int value) {
        for (int i = 0; i < count; i++) {
            setBit(bitIndex + i, ((value >>> (count - 1 - i)) & 1) != 0);
        }
    }

    public boolean readBool(int bitIndex) {
        return (bytes[bitIndex / 8] & (0x80 >>> (bitIndex % 8))) != 0;
    }

    public long readLong(int bitIndex, int count) {
        long value = 0;
        for (int i = 0; i < count; i++) {
            value = (value << 1) | (readBool(bitIndex + i) ? 1 : 0);
        }
        return value;
    }

    /** count bits from bitIndex as an unsigned number. */
    public int readInt(int bitIndex, int count) {
        return (int) readLong(bitIndex, count);
    }

    /** count bits from bitIndex as a two's-complement number. */
    public int readSignedInt(int bitIndex, int count) {
        long value = readLong(bitIndex, count);
        if (count < 64 && (value & (1L << (count - 1))) != 0) {
            value -= 1L << count;
        }
        return (int) value;
    }

    /** The bits written, padded with zeros to whole bytes. */
    public byte[] toByteArray() {
        return Arrays.copyOf(bytes, (bitLength + 7) / 8);
    }

    /** The bits as a string of 0 and 1, for logs. */
    public String describe() {
        StringBuilder sb = new StringBuilder(bitLength);
        for (int i = 0; i < bitLength; i++) {
            sb.append(readBool(i) ? '1' : '0');
        }
        return sb.toString();
    }

    private void setBit(int bitIndex, boolean bit) {
        if (bit) {
            bytes[bitIndex / 8] |= (byte) (0x80 >>> (bitIndex % 8));
        } else {
            bytes[bitIndex / 8] &= (byte) ~(0x80 >>> (bitIndex % 8));
        }
    }
}
