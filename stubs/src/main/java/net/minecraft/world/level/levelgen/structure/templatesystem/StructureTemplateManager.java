// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

/** Looks templates up as data/<ns>/structures/<path>.nbt on the class path; the stand-in reads no template files, so a found one is reported and skipped. */
public class StructureTemplateManager {
    public Optional<StructureTemplate> m_230407_(ResourceLocation id) {
        String path = "data/" + id.m_135827_() + "/structures/" + id.m_135815_() + ".nbt";
        if (StructureTemplateManager.class.getClassLoader().getResource(path) != null)
            System.out.println("[stand-in] structure " + id + " found but templates are not read by the stand-in");
        return Optional.empty();
    }
}
