/*
 * One slice of a catalog page: part of parts, with the page's level, the trader's page count, the
 * slice's entries, and how many of the page's listings made no offer.
 */
package com.garnorio.villagertradingplus.tradeoffers.catalog;

import java.util.List;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record TradeCatalogPayload(int level, int maxLevel, int part, int parts, List<CatalogBuilder.Entry> entries,
                                  int skipped) implements CustomPacketPayload {
}
