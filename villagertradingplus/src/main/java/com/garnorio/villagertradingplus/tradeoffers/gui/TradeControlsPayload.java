/*
 * Tells an open trading screen which controls it may offer, and how many catalog pages the trader
 * has (the answer to button 140).
 */
package com.garnorio.villagertradingplus.tradeoffers.gui;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record TradeControlsPayload(boolean mayLevel, boolean mayReroll, boolean mayCatalog, int levels)
        implements CustomPacketPayload {
}
