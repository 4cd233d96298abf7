// Stand-in for the host (Minecraft 1.20.1), not its code: only what the mod uses.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** The vanilla blocks the mod names, registered under their vanilla ids with their destroy times. */
public class Blocks {
    /**
     * Only the spawner and the chest are built from their own classes; every other entry is a
     * plain Block, while in Minecraft many of them, such as lava, the bed, cobweb, torches,
     * stairs, the furnace, the campfire and the sculk shrieker, have their own classes with their
     * own behaviour and, for several, block entities.
     */
    public static final Block f_50016_ = reg("air", new Block(p().air()));
    public static final Block f_50069_ = reg("stone", new Block(p().m_60913_(1.5F, 6.0F)));
    public static final Block f_50652_ = reg("cobblestone", new Block(p().m_60913_(2.0F, 6.0F)));
    public static final Block f_50741_ = reg("spruce_planks", new Block(p().m_60913_(2.0F, 3.0F)));
    public static final Block f_50745_ = reg("dark_oak_planks", new Block(p().m_60913_(2.0F, 3.0F)));
    public static final Block f_50752_ = reg("bedrock", new Block(p().m_60913_(-1.0F, 3600000.0F)));
    public static final Block f_49991_ = reg("lava", new Block(p().fluid().m_60978_(100.0F)));
    public static final Block f_49992_ = reg("sand", new Block(p().m_60978_(0.5F)));
    public static final Block f_50000_ = reg("spruce_log", new Block(p().m_60978_(2.0F)));
    public static final Block f_50004_ = reg("dark_oak_log", new Block(p().m_60978_(2.0F)));
    public static final Block f_50028_ = reg("red_bed", new Block(p().m_60978_(0.2F)));
    public static final Block f_50033_ = reg("cobweb", new Block(p().m_60978_(4.0F).m_60910_()));
    public static final Block f_50045_ = reg("stripped_spruce_wood", new Block(p().m_60978_(2.0F)));
    public static final Block f_50058_ = reg("glass", new Block(p().m_60978_(0.3F)));
    public static final Block f_50062_ = reg("sandstone", new Block(p().m_60978_(0.8F)));
    public static final Block f_50063_ = reg("chiseled_sandstone", new Block(p().m_60978_(0.8F)));
    public static final Block f_50064_ = reg("cut_sandstone", new Block(p().m_60978_(0.8F)));
    public static final Block f_50074_ = reg("gold_block", new Block(p().m_60913_(3.0F, 6.0F)));
    public static final Block f_50078_ = reg("bookshelf", new Block(p().m_60978_(1.5F)));
    public static final Block f_50079_ = reg("mossy_cobblestone", new Block(p().m_60913_(2.0F, 6.0F)));
    public static final Block f_50081_ = reg("torch", new Block(p().m_60978_(0.0F).m_60910_()));
    public static final Block f_50085_ = reg("spawner", new SpawnerBlock(p().m_60978_(5.0F)));
    public static final Block f_50087_ = reg("chest", new ChestBlock(p().m_60978_(2.5F)));
    public static final Block f_50091_ = reg("crafting_table", new Block(p().m_60978_(2.5F)));
    public static final Block f_50094_ = reg("furnace", new Block(p().m_60978_(3.5F)));
    public static final Block f_50125_ = reg("snow", new Block(p().m_60978_(0.1F)));
    public static final Block f_50127_ = reg("snow_block", new Block(p().m_60978_(0.2F)));
    public static final Block f_50128_ = reg("cactus", new Block(p().m_60978_(0.4F)));
    public static final Block f_50139_ = reg("soul_torch", new Block(p().m_60978_(0.0F).m_60910_()));
    public static final Block f_50183_ = reg("iron_bars", new Block(p().m_60913_(5.0F, 6.0F)));
    public static final Block f_50185_ = reg("glass_pane", new Block(p().m_60978_(0.3F)));
    public static final Block f_50197_ = reg("nether_bricks", new Block(p().m_60913_(2.0F, 6.0F)));
    public static final Block f_50199_ = reg("nether_brick_stairs", new Block(p().m_60913_(2.0F, 6.0F)));
    public static final Block f_50201_ = reg("enchanting_table", new Block(p().m_60913_(5.0F, 1200.0F)));
    public static final Block f_50222_ = reg("stone_bricks", new Block(p().m_60913_(1.5F, 6.0F)));
    public static final Block f_50223_ = reg("mossy_stone_bricks", new Block(p().m_60913_(1.5F, 6.0F)));
    public static final Block f_50224_ = reg("cracked_stone_bricks", new Block(p().m_60913_(1.5F, 6.0F)));
    public static final Block f_50255_ = reg("brewing_stand", new Block(p().m_60978_(0.5F)));
    public static final Block f_50256_ = reg("cauldron", new Block(p().m_60978_(2.0F)));
    public static final Block f_50276_ = reg("flower_pot", new Block(p().m_60978_(0.0F)));
    public static final Block f_50281_ = reg("polished_diorite", new Block(p().m_60913_(1.5F, 6.0F)));
    public static final Block f_50283_ = reg("quartz_pillar", new Block(p().m_60978_(0.8F)));
    public static final Block f_50310_ = reg("skeleton_skull", new Block(p().m_60978_(1.0F)));
    public static final Block f_50322_ = reg("anvil", new Block(p().m_60913_(5.0F, 1200.0F)));
    public static final Block f_50350_ = reg("red_carpet", new Block(p().m_60978_(0.1F)));
    public static final Block f_50354_ = reg("packed_ice", new Block(p().m_60978_(0.5F)));
    public static final Block f_50387_ = reg("polished_andesite", new Block(p().m_60913_(1.5F, 6.0F)));
    public static final Block f_50394_ = reg("red_sandstone", new Block(p().m_60978_(0.8F)));
    public static final Block f_50450_ = reg("magma_block", new Block(p().m_60978_(0.5F)));
    public static final Block f_50453_ = reg("bone_block", new Block(p().m_60978_(2.0F)));
    public static final Block f_50471_ = reg("smooth_sandstone", new Block(p().m_60913_(2.0F, 6.0F)));
    public static final Block f_50472_ = reg("smooth_quartz", new Block(p().m_60913_(2.0F, 6.0F)));
    public static final Block f_50489_ = reg("end_rod", new Block(p().m_60978_(0.0F)));
    public static final Block f_50568_ = reg("blue_ice", new Block(p().m_60978_(2.8F)));
    public static final Block f_50677_ = reg("structure_block", new Block(p().m_60913_(-1.0F, 3600000.0F)));
    public static final Block f_50678_ = reg("jigsaw", new Block(p().m_60913_(-1.0F, 3600000.0F)));
    public static final Block f_50681_ = reg("lantern", new Block(p().m_60978_(3.5F)));
    public static final Block f_50682_ = reg("soul_lantern", new Block(p().m_60978_(3.5F)));
    public static final Block f_50683_ = reg("campfire", new Block(p().m_60978_(2.0F)));
    public static final Block f_50706_ = reg("gilded_blackstone", new Block(p().m_60913_(1.5F, 6.0F)));
    public static final Block f_50723_ = reg("crying_obsidian", new Block(p().m_60913_(50.0F, 1200.0F)));
    public static final Block f_50735_ = reg("polished_blackstone_bricks", new Block(p().m_60913_(1.5F, 6.0F)));
    public static final Block f_152544_ = reg("moss_block", new Block(p().m_60978_(0.1F)));
    public static final Block f_152589_ = reg("deepslate_bricks", new Block(p().m_60913_(3.5F, 6.0F)));
    public static final Block f_220855_ = reg("sculk", new Block(p().m_60978_(0.2F)));
    public static final Block f_220857_ = reg("sculk_catalyst", new Block(p().m_60978_(3.0F)));
    public static final Block f_220858_ = reg("sculk_shrieker", new Block(p().m_60978_(3.0F)));
    public static final Block f_220863_ = reg("reinforced_deepslate", new Block(p().m_60913_(55.0F, 1200.0F)));
    public static final Block f_271439_ = reg("decorated_pot", new Block(p().m_60978_(0.0F)));

    private static BlockBehaviour.Properties p() { return BlockBehaviour.Properties.m_284310_(); }

    private static Block reg(String id, Block block) { return Registry.m_122961_(BuiltInRegistries.f_256975_, id, block); }
}
