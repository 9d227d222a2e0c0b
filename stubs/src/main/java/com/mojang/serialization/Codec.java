/* Stand-in for DataFixerUpper's Codec: decodes JSON, the only format the stand-in reads. */
package com.mojang.serialization;

import com.google.gson.JsonElement;

public interface Codec<A> {
    DataResult<A> decodeJson(JsonElement json);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
        return decodeJson((JsonElement) input);
    }
}
