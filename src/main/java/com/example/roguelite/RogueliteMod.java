/*
 * Wires the mod together at load time. The loader calls the constructor with the mod's own event
 * bus. The constructor registers the block and item registries and the network payload handler on
 * that mod bus, then puts one instance of each gameplay handler class (waves, resources, run
 * stats, co-op, meta progression, commands, combat procs, artifacts and more) on the global game
 * event bus. On the client only, it also loads client event handlers by reflection and hooks key
 * mapping registration for the two artifact keys.
 */
package com.example.roguelite;

import com.example.roguelite.client.ModKeyBindings;
import com.example.roguelite.command.ModCommands;
import com.example.roguelite.event.ArtifactCombatEvents;
import com.example.roguelite.event.ArtifactThornsEvents;
import com.example.roguelite.event.ArtifactTickEvents;
import com.example.roguelite.event.CoopEvents;
import com.example.roguelite.event.RunArmorEvents;
import com.example.roguelite.event.RunBleedTickEvents;
import com.example.roguelite.event.RunBlockRulesEvents;
import com.example.roguelite.event.RunCombatProcEvents;
import com.example.roguelite.event.RunDeathEvents;
import com.example.roguelite.event.RunDodgeThornsEvents;
import com.example.roguelite.event.RunDownedEvents;
import com.example.roguelite.event.RunFireSwordEvents;
import com.example.roguelite.event.RunFoodEvents;
import com.example.roguelite.event.RunKillExplosionEvents;
import com.example.roguelite.event.RunLifestealEvents;
import com.example.roguelite.event.RunLootEvents;
import com.example.roguelite.event.RunPlayerStatEvents;
import com.example.roguelite.event.RunPoisonZombieEvents;
import com.example.roguelite.event.RunReviveEvents;
import com.example.roguelite.event.RunShieldEvents;
import com.example.roguelite.init.ModBlocks;
import com.example.roguelite.init.ModItems;
import com.example.roguelite.meta.MetaEvents;
import com.example.roguelite.network.ModPayloads;
import com.example.roguelite.resource.RunResourceEvents;
import com.example.roguelite.wave.WaveEvents;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The annotation takes MOD_ID, so the loader builds this class for that mod id.
 */
@Mod(RogueliteMod.MOD_ID)
public class RogueliteMod {

    public static final String MOD_ID = "roguelite";

    /**
     * Everything here runs once, during mod construction. A listener attached after the event it
     * waits for has fired would never run, which is why the registries and the key mapping
     * listener are attached here.
     */
    public RogueliteMod(IEventBus modEventBus) {
        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        // The payload handler goes on the mod bus rather than the game bus, because NeoForge posts
        // payload registration on the mod bus.
        modEventBus.register(new ModPayloads());
        // From here on, each handler is a fresh instance on NeoForge.EVENT_BUS, which carries
        // in-game events such as ticks, damage and deaths.
        NeoForge.EVENT_BUS.register(new WaveEvents());
        NeoForge.EVENT_BUS.register(new RunResourceEvents());
        NeoForge.EVENT_BUS.register(new RunBlockRulesEvents());
        NeoForge.EVENT_BUS.register(new RunPlayerStatEvents());
        NeoForge.EVENT_BUS.register(new CoopEvents());
        NeoForge.EVENT_BUS.register(new MetaEvents());
        NeoForge.EVENT_BUS.register(new ModCommands());
        NeoForge.EVENT_BUS.register(new RunDeathEvents());
        NeoForge.EVENT_BUS.register(new RunDownedEvents());
        NeoForge.EVENT_BUS.register(new RunReviveEvents());
        NeoForge.EVENT_BUS.register(new RunFireSwordEvents());
        NeoForge.EVENT_BUS.register(new RunShieldEvents());
        NeoForge.EVENT_BUS.register(new RunCombatProcEvents());
        NeoForge.EVENT_BUS.register(new RunBleedTickEvents());
        NeoForge.EVENT_BUS.register(new RunKillExplosionEvents());
        NeoForge.EVENT_BUS.register(new RunFoodEvents());
        NeoForge.EVENT_BUS.register(new RunLootEvents());
        NeoForge.EVENT_BUS.register(new RunArmorEvents());
        NeoForge.EVENT_BUS.register(new RunLifestealEvents());
        NeoForge.EVENT_BUS.register(new ArtifactTickEvents());
        NeoForge.EVENT_BUS.register(new ArtifactThornsEvents());
        NeoForge.EVENT_BUS.register(new ArtifactCombatEvents());
        NeoForge.EVENT_BUS.register(new RunDodgeThornsEvents());
        NeoForge.EVENT_BUS.register(new RunPoisonZombieEvents());
        // Client-only setup, skipped entirely on a dedicated server.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            try {
                // Looking the class up by name means it is only loaded when this branch runs. Any
                // failure is swallowed, such as a missing class, no usable no-argument
                // constructor, or a throwing constructor. The game then runs without client
                // handlers and logs nothing.
                Class<?> clientEventsClass = Class.forName("com.example.roguelite.client.ClientEvents");
                NeoForge.EVENT_BUS.register(clientEventsClass.getDeclaredConstructor().newInstance());
            } catch (Exception ignored) {
                // Client handlers are optional at runtime.
            }
            // Keybindings — must be registered on the mod bus during RegisterKeyMappingsEvent.
            modEventBus.addListener((RegisterKeyMappingsEvent e) -> {
                // The lambda's parameter type selects the event, and both artifact keys are
                // registered when the mod bus posts it.
                e.register(ModKeyBindings.ARTIFACT_USE);
                e.register(ModKeyBindings.ARTIFACT_SWITCH);
            });
        }
    }
}
