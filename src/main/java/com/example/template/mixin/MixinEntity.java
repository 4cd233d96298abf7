package com.example.template.mixin;

import com.example.template.extension.EntityExtension;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Every entity is an EntityExtension: Forge's Entity.getPersistentData() already implements it and
 * is saved and loaded with the entity as "ForgeData".
 */
@Mixin(Entity.class)
public abstract class MixinEntity implements EntityExtension {
}
