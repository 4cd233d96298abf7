// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import dev.architectury.event.events.common.PlayerEvent;
import java.util.OptionalInt;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final ServerPlayerGameMode f_8941_;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), 0.0F, profile);
        f_8924_ = server;
        f_8941_ = new ServerPlayerGameMode(this);
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    public boolean m_7500_() { return f_8941_.m_9290_() == GameType.CREATIVE; }
    public boolean m_5833_() { return f_8941_.m_9290_() == GameType.SPECTATOR; }
    public boolean m_143403_(GameType t) { return f_8941_.m_143473_(t); }
    public CommandSourceStack m_20203_() { return new CommandSourceStack(this, f_8924_.m_129944_(m_36316_()), f_8924_); }

    /** Moves the player, into another level if asked (then the dimension-change event fires). */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        ServerLevel old = m_284548_();
        if (level == old) { m_7678_(x, y, z, yRot, xRot); return; }
        old.m_143261_(this, RemovalReason.CHANGED_DIMENSION);
        m_146912_();
        m_7678_(x, y, z, yRot, xRot);
        m_284535_(level);
        level.m_8817_(this);
        PlayerEvent.CHANGE_DIMENSION.invoker().change(this, old.m_46472_(), level.m_46472_());
    }

    public OptionalInt m_5893_(MenuProvider p) {
        if (p == null) return OptionalInt.empty();
        if (f_36096_ != f_36095_) m_6915_();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = p.m_7208_(containerCounter, f_36093_, this);
        if (menu == null) return OptionalInt.empty();
        f_36096_ = menu;
        return OptionalInt.of(containerCounter);
    }
    public void m_6915_() { m_9230_(); }
    public void m_9230_() { f_36096_.m_6877_(this); f_36096_ = f_36095_; }

    /** After respawn: the inventory always comes along (the stand-in drops nothing at death), the rest only when kept. */
    public void m_9015_(ServerPlayer that, boolean keepEverything) {
        f_8941_.m_143473_(that.f_8941_.m_9290_());
        f_36093_.m_36006_(that.f_36093_);
        f_36078_ = that.f_36078_; f_36079_ = that.f_36079_; f_36080_ = that.f_36080_;
        if (keepEverything) {
            m_21153_(that.m_21223_());
            f_36097_ = that.f_36097_;
            for (MobEffectInstance e : that.m_21220_()) m_7292_(new MobEffectInstance(e));
        }
    }

    /**
     * The game mode is saved by its enum name as a string, where the game saves its numeric id and
     * reads it back only from a number tag, so player tags from the game and from this stub do not
     * read into each other.
     */
    public void m_7380_(CompoundTag t) { super.m_7380_(t); t.m_128359_("playerGameType", f_8941_.m_9290_().name()); }
    public void m_7378_(CompoundTag t) {
        super.m_7378_(t);
        if (t.m_128425_("playerGameType", 8)) f_8941_.m_143473_(GameType.valueOf(t.m_128461_("playerGameType")));
    }
}
