// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;

public class AttributeModifier {
    private final UUID id;
    private final String name;
    private final double amount;
    private final Operation operation;

    public AttributeModifier(String name, double amount, Operation op) { this(UUID.randomUUID(), name, amount, op); }
    public AttributeModifier(UUID id, String name, double amount, Operation op) { this.id = id; this.name = name; this.amount = amount; this.operation = op; }
    public UUID m_22209_() { return id; }
    public Operation m_22217_() { return operation; }
    public double m_22218_() { return amount; }
    public CompoundTag m_22219_() {
        CompoundTag t = new CompoundTag();
        t.m_128359_("Name", name); t.m_128347_("Amount", amount); t.m_128405_("Operation", operation.m_22235_()); t.m_128362_("UUID", id);
        return t;
    }
    public static AttributeModifier m_22212_(CompoundTag t) {
        // Bad data gives null with nothing logged; the game also logs a warning here.
        try { return new AttributeModifier(t.m_128342_("UUID"), t.m_128461_("Name"), t.m_128459_("Amount"), Operation.m_22236_(t.m_128451_("Operation"))); }
        catch (Exception e) { return null; }
    }
    @Override public boolean equals(Object o) { return o instanceof AttributeModifier m && id.equals(m.id); }
    @Override public int hashCode() { return id.hashCode(); }
    @Override public String toString() { return "AttributeModifier{amount=" + amount + ", operation=" + operation + ", name='" + name + "', id=" + id + "}"; }

    public enum Operation {
        ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL;
        public int m_22235_() { return ordinal(); }
        public static Operation m_22236_(int v) {
            if (v < 0 || v >= 3) throw new IllegalArgumentException("No operation with value " + v);
            return values()[v];
        }
    }
}
