// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

/** The client's own player: its state comes from the server player it belongs to (Minecraft.sync). */
public class LocalPlayer extends Player {
    private GameType mode = GameType.SURVIVAL;

    public LocalPlayer(ClientLevel level, UUID id, String name) { super(level, new BlockPos(0, 0, 0), 0.0F, new GameProfile(id, name)); }

    public boolean m_7500_() { return mode == GameType.CREATIVE; }
    public boolean m_5833_() { return mode == GameType.SPECTATOR; }

    /** Closes the open menu on the server and on the client. */
    public void m_6915_() {
        ServerPlayer sp = Minecraft.m_91087_().m_91092_() == null ? null : Minecraft.m_91087_().m_91092_().m_6846_().m_11259_(m_20148_());
        if (sp != null && sp.f_36096_ != sp.f_36095_) sp.m_9230_();
        super.m_6915_();
        Minecraft.m_91087_().m_91152_(null);
    }

    /** Host: what the server tells its client about its player. */
    public void copyFrom(ServerPlayer sp) {
        mode = sp.f_8941_.m_9290_();
        m_7678_(sp.m_20185_(), sp.m_20186_(), sp.m_20189_(), sp.m_146908_(), sp.m_146909_());
        m_21153_(sp.m_21223_());
        if (!sp.m_6117_()) m_5810_();
        for (int i = 0; i < f_36093_.m_6643_(); i++) f_36093_.m_6836_(i, sp.f_36093_.m_8020_(i).m_41777_());
        f_36093_.f_35977_ = sp.f_36093_.f_35977_;
        CompoundTag abilities = new CompoundTag();
        sp.m_150110_().m_35945_(abilities);
        m_150110_().m_35950_(abilities);
        f_36078_ = sp.f_36078_;
        f_36080_ = sp.f_36080_;
    }
}
