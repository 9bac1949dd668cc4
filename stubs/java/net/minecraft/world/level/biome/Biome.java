// Stand-in for the game's class (see the README, "Stand-ins"): only what the mod calls.
package net.minecraft.world.level.biome;

public class Biome {
    private final float baseTemperature;
    private final boolean hasPrecipitation;
    private final int waterColor;
    private final int foliageColor;
    private final int grassColor;

    public Biome(float baseTemperature, boolean hasPrecipitation, int waterColor, int foliageColor, int grassColor) {
        this.baseTemperature = baseTemperature;
        this.hasPrecipitation = hasPrecipitation;
        this.waterColor = waterColor;
        this.foliageColor = foliageColor;
        this.grassColor = grassColor;
    }

    public float getBaseTemperature() {
        return baseTemperature;
    }

    public boolean hasPrecipitation() {
        return hasPrecipitation;
    }

    public int getWaterColor() {
        return waterColor;
    }

    public int getFoliageColor() {
        return foliageColor;
    }

    /**
     * The position is ignored, unlike the game, where grass colour can vary by position, as in
     * swamps.
     */
    public int getGrassColor(double x, double z) {
        return grassColor;
    }
}
