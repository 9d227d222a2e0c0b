/*
 * Reads JSON objects out of trade definitions, failing with a TradeParseException that names the
 * thing being read and the key, so a log line tells which part of a file is wrong.
 */
package com.garnorio.villagertradingplus.tradeoffers.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class JsonFields {
    private JsonFields() {}

    /** The object under {@code key}; {@code what} names the thing being read, for the error. */
    public static JsonObject requireObject(JsonObject json, String what, String key) {
        if (!json.has(key)) throw new TradeParseException("a " + what + " needs \"" + key + "\"");
        return asObject(json.get(key), what + " \"" + key + "\"");
    }

    public static JsonObject asObject(JsonElement element, String what) {
        if (!element.isJsonObject()) throw new TradeParseException("expected an object in " + what + ", got " + element);
        return element.getAsJsonObject();
    }
}
