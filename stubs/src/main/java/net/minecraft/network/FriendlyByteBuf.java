// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.network;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.world.item.ItemStack;

/** A big-endian byte buffer over a growable array, with separate write and read positions. NBT travels as SNBT text. */
public class FriendlyByteBuf {
    private byte[] data = new byte[64];
    private int writer, reader;

    public FriendlyByteBuf() {}

    public int readableBytes() { return writer - reader; }

    public FriendlyByteBuf writeByte(int b) {
        if (writer == data.length) data = Arrays.copyOf(data, data.length * 2);
        data[writer++] = (byte) b;
        return this;
    }
    public byte readByte() {
        if (reader >= writer) throw new IndexOutOfBoundsException("readerIndex(" + reader + ") + length(1) exceeds writerIndex(" + writer + ")");
        return data[reader++];
    }
    private FriendlyByteBuf wr(long v, int bytes) { for (int i = bytes - 1; i >= 0; i--) writeByte((int) (v >>> (i * 8))); return this; }
    private long rd(int bytes) { long v = 0; for (int i = 0; i < bytes; i++) v = v << 8 | readByte() & 0xFF; return v; }

    public FriendlyByteBuf writeBoolean(boolean b) { return writeByte(b ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }
    public FriendlyByteBuf writeInt(int v) { return wr(v, 4); }
    public int readInt() { return (int) rd(4); }

    public FriendlyByteBuf m_130130_(int v) {
        while ((v & -128) != 0) { writeByte(v & 127 | 128); v >>>= 7; }
        return writeByte(v);
    }
    public int m_130242_() {
        int v = 0, shift = 0;
        byte b;
        do {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            b = readByte();
            v |= (b & 127) << shift;
            shift += 7;
        } while ((b & 128) != 0);
        return v;
    }
    public FriendlyByteBuf m_130072_(String s, int max) {
        // Checks characters only; the game also rejects UTF-8 bytes beyond three times the
        // maximum.
        if (s.length() > max) throw new RuntimeException("String too big (was " + s.length() + " characters, max " + max + ")");
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(b.length);
        for (byte x : b) writeByte(x);
        return this;
    }
    public String m_130136_(int max) {
        // Unlike the game, a negative length or one over three times the maximum is not rejected
        // before reading.
        int n = m_130242_();
        if (n > readableBytes()) throw new RuntimeException("The received string length is longer than the readable bytes");
        String s = new String(data, reader, n, StandardCharsets.UTF_8);
        reader += n;
        if (s.length() > max) throw new RuntimeException("The received string length is longer than maximum allowed (" + s.length() + " > " + max + ")");
        return s;
    }
    /**
     * The game packs the position into a single long; here it is three ints.
     */
    public FriendlyByteBuf m_130064_(BlockPos p) { writeInt(p.m_123341_()); writeInt(p.m_123342_()); return writeInt(p.m_123343_()); }
    public BlockPos m_130135_() { return new BlockPos(readInt(), readInt(), readInt()); }
    public FriendlyByteBuf m_130068_(Enum<?> e) { return m_130130_(e.ordinal()); }
    public <T extends Enum<T>> T m_130066_(Class<T> c) { return c.getEnumConstants()[m_130242_()]; }
    /** writeNbt (null allowed) */
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        writeBoolean(tag != null);
        return tag == null ? this : m_130072_(tag.toString(), Integer.MAX_VALUE);
    }
    public CompoundTag m_130260_() {
        if (!readBoolean()) return null;
        try {
            return TagParser.m_129359_(m_130136_(Integer.MAX_VALUE));
        } catch (CommandSyntaxException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }
    /** writeItem: empty flag, then the stack's saved NBT. */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        if (stack.m_41619_()) return writeBoolean(false);
        writeBoolean(true);
        // The game writes the registry id and a count byte, then only the stack's own tag.
        return m_130079_(stack.m_41739_(new CompoundTag()));
    }
    public ItemStack m_130267_() { return readBoolean() ? ItemStack.m_41712_(m_130260_()) : ItemStack.f_41583_; }
}
