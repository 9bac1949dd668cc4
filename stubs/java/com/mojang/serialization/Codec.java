// Stand-in for DataFixerUpper's class (see the README, "Stand-ins"): only what the mod calls.
package com.mojang.serialization;

/**
 * Reads a value of type A from data in some format.
 */
public interface Codec<A> {
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);
}
