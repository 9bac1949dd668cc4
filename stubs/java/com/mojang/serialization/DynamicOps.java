// Stand-in for DataFixerUpper's class (see stubs/README in the root README): only what the mod calls.
package com.mojang.serialization;

/**
 * A data format a codec reads (JSON here). TODO(data): add what the stand-in codecs need.
 */
public interface DynamicOps<T> {
}
