// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package com.mojang.blaze3d.platform;

public final class Window {
    public long m_85439_() { return 1L; }
    public int m_85445_() { return 427; }
    public int m_85446_() { return 240; }
}
