// Stand-in for the game's class (see stubs/README in the root README): only what the mod calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * The client's connection: the registries and advancements the server sent.
 */
public class ClientPacketListener {
    private final RegistryAccess registryAccess;
    private final ClientAdvancements advancements;

    public ClientPacketListener() {
        List<Registry<?>> registries = new ArrayList<>();
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            registries.add(registry);
        }
        // TODO(data): add the biome registry (plains, desert, snowy plains).
        this.registryAccess = new RegistryAccess(registries);
        this.advancements = new ClientAdvancements();
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public ClientAdvancements getAdvancements() {
        return advancements;
    }
}
