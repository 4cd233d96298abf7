// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Optional;
import java.util.zip.GZIPInputStream;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceLocation;

/** Looks templates up as data/<ns>/structures/<path>.nbt on the class path and reads them (gzip-compressed binary NBT). */
public class StructureTemplateManager {
    /**
     * Unlike the game, this stub neither caches templates, checks the world's generated folder,
     * nor upgrades old files with the data fixer, and it throws on an unreadable file where the
     * game logs and returns empty.
     */
    public Optional<StructureTemplate> m_230407_(ResourceLocation id) {
        String path = "data/" + id.m_135827_() + "/structures/" + id.m_135815_() + ".nbt";
        InputStream file = StructureTemplateManager.class.getClassLoader().getResourceAsStream(path);
        if (file == null) return Optional.empty();
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(file)))) {
            if (in.readByte() != Tag.TAG_COMPOUND) throw new IOException(path + " does not start with a compound");
            in.readUTF();
            return Optional.of(new StructureTemplate((CompoundTag) read(in, Tag.TAG_COMPOUND)));
        } catch (IOException e) {
            throw new UncheckedIOException(path, e);
        }
    }

    /** One tag's payload in the binary NBT format (big-endian numbers, modified UTF-8 strings); arrays other than int arrays are not read. */
    private static Tag read(DataInputStream in, int type) throws IOException {
        switch (type) {
            case Tag.TAG_BYTE: return ByteTag.m_128266_(in.readByte());
            case Tag.TAG_SHORT: return ShortTag.m_129258_(in.readShort());
            case Tag.TAG_INT: return IntTag.m_128679_(in.readInt());
            case Tag.TAG_LONG: return LongTag.m_128882_(in.readLong());
            case Tag.TAG_FLOAT: return FloatTag.m_128566_(in.readFloat());
            case Tag.TAG_DOUBLE: return DoubleTag.m_128500_(in.readDouble());
            case Tag.TAG_STRING: return StringTag.m_129297_(in.readUTF());
            case Tag.TAG_LIST: {
                int element = in.readByte();
                ListTag list = new ListTag();
                for (int n = in.readInt(); n > 0; n--) list.add(read(in, element));
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag compound = new CompoundTag();
                for (int t; (t = in.readByte()) != Tag.TAG_END; ) compound.m_128365_(in.readUTF(), read(in, t));
                return compound;
            }
            case Tag.TAG_INT_ARRAY: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new IntArrayTag(a);
            }
            default: throw new IOException("NBT tag type " + type + " is not read by the stand-in");
        }
    }
}
