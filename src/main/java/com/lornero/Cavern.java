/*
 * Mod entry class that the loader constructs. The constructor registers the common config, points
 * WorldCarver registry events on the mod bus at registerCarvers, and registers WorldEvents on the
 * Forge bus, so it must run before either bus posts those events.
 */
package com.lornero;

import com.lornero.config.ConfigHolder;
import com.lornero.events.WorldEvents;
import com.lornero.init.OCarvers;

import net.minecraft.world.gen.carver.WorldCarver;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(Cavern.MOD_ID)
public class Cavern {
    public static final String MOD_ID = "cavern";

    public Cavern() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ConfigHolder.common);
        FMLJavaModLoadingContext.get().getModEventBus().addGenericListener(WorldCarver.class, this::registerCarvers);
        MinecraftForge.EVENT_BUS.register(new WorldEvents());
    }

    private void registerCarvers(final RegistryEvent.Register<WorldCarver<?>> event) {
        // Each carver is named in the MOD_ID namespace, so tunnel_cave is registered as
        // cavern:tunnel_cave and the rest follow the same pattern.
        event.getRegistry().registerAll(
                OCarvers.TUNNEL_CAVE.setRegistryName(MOD_ID, "tunnel_cave"),
                OCarvers.CAVERN_CAVE.setRegistryName(MOD_ID, "cavern_cave"),
                OCarvers.EXPERIMENTAL_TUNNEL_CAVE.setRegistryName(MOD_ID, "experimental_tunnel_cave"),
                OCarvers.EXPERIMENTAL_CAVERN_CAVE.setRegistryName(MOD_ID, "experimental_cavern_cave"),
                OCarvers.MESH_CAVE.setRegistryName(MOD_ID, "mesh_cave"));
    }
}
