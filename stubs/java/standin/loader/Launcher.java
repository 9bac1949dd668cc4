// Stand-in for the mod loader (see the README, "Stand-ins"): only what starting the mod needs.
package standin.loader;

import java.util.ArrayList;
import java.util.List;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.MixinService;

/**
 * Boots Mixin with this stand-in's service, adds every {@code --mixin NAME} config, moves Mixin to
 * its DEFAULT phase, then starts the game's main by name through a loader that weaves the mixins.
 * All other arguments (such as {@code --gameDir DIR}) go on to the game.
 */
public final class Launcher {
    private static final String GAME_MAIN = "net.minecraft.client.main.Main";

    private Launcher() {
    }

    public static void main(String[] args) throws Throwable {
        List<String> gameArgs = new ArrayList<>();
        List<String> configs = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--mixin") && i + 1 < args.length) {
                configs.add(args[++i]);
            } else {
                gameArgs.add(args[i]);
            }
        }

        MixinBootstrap.init();
        // Client mixins are skipped silently unless the side is set before the first transform.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        configs.forEach(Mixins::addConfiguration);
        StandinMixinService service = (StandinMixinService) MixinService.getService();
        service.gotoDefaultPhase();

        GameClassLoader loader = new GameClassLoader(Launcher.class.getClassLoader(), service.createTransformer());
        Thread.currentThread().setContextClassLoader(loader);
        Class<?> main = Class.forName(GAME_MAIN, true, loader);
        try {
            main.getMethod("main", String[].class).invoke(null, (Object) gameArgs.toArray(new String[0]));
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
