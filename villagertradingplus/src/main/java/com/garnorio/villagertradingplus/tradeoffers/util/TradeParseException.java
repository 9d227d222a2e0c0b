/*
 * Thrown when a trade definition in a datapack file can't be read. TradeOfferManager catches it,
 * logs its message with the file's name and leaves the trade out.
 */
package com.garnorio.villagertradingplus.tradeoffers.util;

public class TradeParseException extends RuntimeException {
    public TradeParseException(String message) {
        super(message);
    }
}
