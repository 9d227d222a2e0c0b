/* Stand-in for the game's dedicated server: a console that hosts the mod as NeoForge would, over the datapack
   folder named on the command line, with one player who trades. */
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundMerchantOffersPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;
import net.minecraft.world.flag.FeatureFlags;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public final class Main {
    private static final String USAGE = "Commands: reload, villager <profession> <type> <level>, wanderer, offers|open <trader>,"
            + " press <button>, close, tick <count>, permission <0-4>, time <day time>, rebalance on|off";

    /**
     * Reads console commands instead of running a dedicated server: args[0] names the datapack
     * folder, and each input line runs one command, then prints and clears what the player
     * received.
     */
    public static void main(String[] args) throws Exception {
        constructMod();
        MinecraftServer server = new MinecraftServer(Path.of(args[0]));
        server.reload();
        ServerPlayer player = new ServerPlayer(server.overworld());
        List<AbstractVillager> traders = new ArrayList<>();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            System.out.println("> " + line.trim());
            try {
                switch (words[0]) {
                    case "" -> { }
                    case "reload" -> server.reload();
                    case "villager" -> traders.add(new Villager(server.overworld(), new VillagerData(
                            BuiltInRegistries.VILLAGER_TYPE.get(Identifier.parse(words[2])).orElseThrow(),
                            BuiltInRegistries.VILLAGER_PROFESSION.get(Identifier.parse(words[1])).orElseThrow(),
                            Integer.parseInt(words[3]))));
                    case "wanderer" -> traders.add(new WanderingTrader(server.overworld()));
                    case "offers" -> print(traders.get(Integer.parseInt(words[1])).getOffers());
                    case "open" -> {
                        AbstractVillager trader = traders.get(Integer.parseInt(words[1]));
                        trader.openTradingScreen(player, trader instanceof Villager villager ? villager.getVillagerData().level() : 1);
                    }
                    case "press" -> System.out.println("handled: " + player.containerMenu.clickMenuButton(player, Integer.parseInt(words[1])));
                    case "close" -> player.closeContainer();
                    case "tick" -> {
                        for (int tick = Integer.parseInt(words[1]); tick > 0; tick--) server.tickServer();
                    }
                    case "permission" -> player.permissionLevel = Integer.parseInt(words[1]);
                    case "time" -> server.overworld().setDayTime(Long.parseLong(words[1]));
                    case "rebalance" -> server.overworld().setEnabledFeatures(words[1].equals("on") ? Set.of(FeatureFlags.TRADE_REBALANCE) : Set.of());
                    default -> throw new IllegalArgumentException("an unknown command");
                }
                if (words[0].equals("villager") || words[0].equals("wanderer")) System.out.println("trader " + (traders.size() - 1));
            } catch (RuntimeException e) {
                System.out.println("Not run, " + e.getMessage() + ". " + USAGE);
            }
            for (Object received : player.received) {
                if (received instanceof ClientboundMerchantOffersPacket screen) {
                    System.out.println("screen shows:");
                    print(screen.offers());
                } else {
                    System.out.println("received " + received);
                }
            }
            player.received.clear();
        }
    }

    private static void print(List<?> offers) {
        offers.forEach(offer -> System.out.println("  " + offer));
    }

    /** As the host does: constructs the class marked @Mod in the mod's folder, with a mod event bus. */
    private static void constructMod() throws Exception {
        // Finds the mod's class folder two levels above META-INF/neoforge.mods.toml on the class
        // path, instead of going through NeoForge's mod loader.
        Path root = Path.of(ClassLoader.getSystemResource("META-INF/neoforge.mods.toml").toURI()).resolve("../..").normalize();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class"))::iterator) {
                // Only a class that names the annotation is loaded: a mixin class must never be.
                if (new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains("Lnet/neoforged/fml/common/Mod;")) {
                    String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                    // The new mod bus gets no events afterwards, where NeoForge posts lifecycle
                    // events such as common setup to it.
                    Class.forName(name).getConstructor(IEventBus.class).newInstance(BusBuilder.builder().build());
                }
            }
        }
    }
}
