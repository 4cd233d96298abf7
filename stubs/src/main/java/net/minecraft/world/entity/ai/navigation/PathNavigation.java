// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Plain: walks straight toward the target, speed times the mob's movement speed per tick. */
public class PathNavigation {
    protected final Mob f_26494_;
    protected final Level f_26495_;
    private Vec3 target;
    private double speed;

    public PathNavigation(Mob mob, Level level) { f_26494_ = mob; f_26495_ = level; }
    public boolean m_26519_(double x, double y, double z, double speed) { target = new Vec3(x, y, z); this.speed = speed; return true; }
    public boolean m_26571_() { return target == null; }
    public void m_7638_() {
        if (target == null) return;
        Vec3 d = target.m_82546_(f_26494_.m_20182_());
        double step = speed * f_26494_.m_21133_(Attributes.f_22279_);
        if (d.m_82553_() <= step) { f_26494_.m_146884_(target); target = null; }
        else f_26494_.m_146884_(f_26494_.m_20182_().m_82549_(d.m_82541_().m_82490_(step)));
    }
}
