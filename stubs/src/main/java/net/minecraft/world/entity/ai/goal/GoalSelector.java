// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.entity.ai.goal;

import java.util.*;

/** Goals run by priority: a stopped goal starts when it can be used, a running one stops when it cannot go on. */
public class GoalSelector {
    private final List<Object[]> goals = new ArrayList<>();

    public void m_25352_(int priority, Goal g) { goals.add(new Object[]{priority, g, false}); goals.sort(Comparator.comparingInt(o -> (Integer) o[0])); }
    public List<Goal> goals() { List<Goal> l = new ArrayList<>(); for (Object[] o : goals) l.add((Goal) o[1]); return l; }
    public void m_25373_() {
        for (Object[] o : new ArrayList<>(goals)) {
            Goal g = (Goal) o[1];
            if ((Boolean) o[2] && !g.m_8045_()) { g.m_8041_(); o[2] = false; }
            else if (!(Boolean) o[2] && g.m_8036_()) { g.m_8056_(); o[2] = true; }
            if ((Boolean) o[2]) g.m_8037_();
        }
    }
}
