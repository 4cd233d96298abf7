// Stand-in for the host (Architectury), not its code: only what the mod uses.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public interface EntityEvent {
    /** A false result cancels the death. */
    Event<LivingDeath> LIVING_DEATH = EventFactory.createEventResult();
    /** Fired as an entity is about to be hurt (Forge's living-attack event); a false result cancels the hurt. */
    Event<LivingHurt> LIVING_HURT = EventFactory.createEventResult();
    /** A false result keeps the entity out of the level. */
    Event<Add> ADD = EventFactory.createEventResult();

    interface LivingDeath {
        EventResult die(LivingEntity entity, DamageSource source);
    }

    interface LivingHurt {
        EventResult hurt(LivingEntity entity, DamageSource source, float amount);
    }

    interface Add {
        EventResult add(Entity entity, Level world);
    }
}
