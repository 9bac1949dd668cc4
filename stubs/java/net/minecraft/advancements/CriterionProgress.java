// Stand-in for the game's class (see stubs/README in the root README): only what the mod calls.
package net.minecraft.advancements;

public class CriterionProgress {
    private boolean done;

    public boolean isDone() {
        return done;
    }

    public void grant() {
        done = true;
    }
}
