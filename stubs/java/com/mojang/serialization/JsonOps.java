// Stand-in for DataFixerUpper's class (see the README, "Stand-ins"): only what the mod calls.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public final class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    private JsonOps() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public <U> U convertTo(DynamicOps<U> outOps, JsonElement input) {
        if (outOps != this) {
            throw new UnsupportedOperationException("JSON converts only to JSON");
        }
        return (U) input;
    }
}
