// Stand-in for DataFixerUpper's class (see the README, "Stand-ins"): only what the mod calls.
package com.mojang.serialization;

/**
 * A data format a codec reads (JSON here).
 */
public interface DynamicOps<T> {
    /**
     * The same data in another format; the stand-in's formats convert only to themselves.
     */
    <U> U convertTo(DynamicOps<U> outOps, T input);
}
