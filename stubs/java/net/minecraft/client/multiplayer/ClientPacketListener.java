// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.biome.Biome;

/**
 * The client's connection: the registries and advancements the server sent. Biomes come only from
 * here (the built-in registries have none).
 */
public class ClientPacketListener {
    private final RegistryAccess registryAccess;
    private final ClientAdvancements advancements;

    public ClientPacketListener() {
        List<Registry<?>> registries = new ArrayList<>();
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            registries.add(registry);
        }
        Registry<Biome> biomes = new Registry<>(Registries.BIOME);
        biomes.register(Identifier.withDefaultNamespace("plains"), new Biome(0.8f, true, 0x3F76E4, 0x77AB2F, 0x91BD59));
        biomes.register(Identifier.withDefaultNamespace("desert"), new Biome(2.0f, false, 0x3F76E4, 0xAEA42A, 0xBFB755));
        biomes.register(Identifier.withDefaultNamespace("snowy_plains"), new Biome(0.0f, true, 0x3F76E4, 0x60A17B, 0x80B497));
        registries.add(biomes);
        this.registryAccess = new RegistryAccess(registries);
        this.advancements = new ClientAdvancements(registryAccess);
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public ClientAdvancements getAdvancements() {
        return advancements;
    }
}
