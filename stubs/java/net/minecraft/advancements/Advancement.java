// Stand-in for the game's class (see stubs/README in the root README): only what the mod calls.
package net.minecraft.advancements;

import java.util.Map;
import java.util.Optional;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.resources.Identifier;

public record Advancement(Optional<Identifier> parent, Optional<DisplayInfo> display, Map<String, Criterion> criteria, AdvancementRequirements requirements, boolean sendsTelemetryEvent) {
    /**
     * Reads an advancement's JSON (through RegistryOps over JsonOps).
     */
    public static final Codec<Advancement> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<Advancement> parse(DynamicOps<T> ops, T input) {
            // TODO(data): parse parent, display, criteria, requirements, sends_telemetry_event.
            return DataResult.error(() -> "Advancement codec not written yet");
        }
    };
}
