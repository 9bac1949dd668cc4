// Stand-in for the game's class (see stubs/README in the root README): only what the mod calls.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementNode;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.AdvancementTree;
import net.minecraft.resources.Identifier;

/**
 * The advancements the server sent and the client's progress in them.
 */
public class ClientAdvancements {
    private final AdvancementTree tree = new AdvancementTree();
    // Read by the mod's accessor mixin; keep the name and type.
    private final Map<AdvancementHolder, AdvancementProgress> progress = new HashMap<>();

    public ClientAdvancements() {
        // TODO(data): fill the tree with the game's default advancements plus the server-only
        // datapack one.
    }

    public AdvancementTree getTree() {
        return tree;
    }

    /**
     * What the server sends when a criterion is done: marks it in the progress map.
     */
    public void grant(Identifier advancementId, String criterion) {
        AdvancementNode node = tree.get(advancementId);
        if (node == null) {
            throw new IllegalArgumentException("Unknown advancement: " + advancementId);
        }
        AdvancementHolder holder = node.holder();
        if (!holder.value().criteria().containsKey(criterion)) {
            throw new IllegalArgumentException("Unknown criterion " + criterion + " of " + advancementId);
        }
        progress.computeIfAbsent(holder, ignored -> new AdvancementProgress()).grantProgress(criterion);
    }
}
