/* Stand-in for Minecraft's ExtraCodecs. */
package net.minecraft.util;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public final class ExtraCodecs {
    public static final Codec<JsonElement> JSON = DataResult::success;
}
