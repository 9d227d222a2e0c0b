/* Stand-in for Minecraft's ExtraCodecs: the codec that keeps JSON as it is. */
package net.minecraft.util;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public final class ExtraCodecs {
    public static final Codec<JsonElement> JSON = DataResult::success;
}
