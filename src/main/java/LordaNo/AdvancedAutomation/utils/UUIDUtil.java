/*
 * Packs a UUID as two big-endian longs, high half first, and reads them back in that same order.
 */
package LordaNo.AdvancedAutomation.utils;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Turns a UUID into 16 bytes for block data and back.
 */
public class UUIDUtil {
    public static byte[] getBytesFromUUID(UUID uuid) {
        ByteBuffer bytes = ByteBuffer.allocate(16);
        bytes.putLong(uuid.getMostSignificantBits());
        bytes.putLong(uuid.getLeastSignificantBits());
        return bytes.array();
    }

    /**
     * Reads only the first 16 bytes; fewer than 16 throws BufferUnderflowException.
     */
    public static UUID getUUIDFromBytes(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        return new UUID(buffer.getLong(), buffer.getLong());
    }
}
