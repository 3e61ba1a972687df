// Stand-in for Minecraft 1.21.1 (not the real game): packet buffer (no netty).
package net.minecraft.network;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.nio.ByteBuffer;

public class FriendlyByteBuf {
    private final ByteBuffer buf = ByteBuffer.allocate(1 << 16);

    public void standInFlip() { buf.flip(); }
    public FriendlyByteBuf writeBoolean(boolean value) { buf.put((byte) (value ? 1 : 0)); return this; }
    public boolean readBoolean() { return buf.get() != 0; }
    public FriendlyByteBuf writeDouble(double value) { buf.putDouble(value); return this; }
    public double readDouble() { return buf.getDouble(); }
    public FriendlyByteBuf writeEnum(Enum<?> value) { return writeVarInt(value.ordinal()); }
    public <T extends Enum<T>> T readEnum(Class<T> enumClass) { return enumClass.getEnumConstants()[readVarInt()]; }


    /**
     * Always writes four big-endian bytes, so enum ordinals also take four bytes. Minecraft writes
     * a variable-length int of one to five bytes.
     */
    public FriendlyByteBuf writeVarInt(int value) { buf.putInt(value); return this; }
    public int readVarInt() { return buf.getInt(); }
    public FriendlyByteBuf writeUtf(String text) { byte[] b = text.getBytes(UTF_8); buf.putInt(b.length).put(b); return this; }
    public String readUtf() { byte[] b = new byte[buf.getInt()]; buf.get(b); return new String(b, UTF_8); }
}
