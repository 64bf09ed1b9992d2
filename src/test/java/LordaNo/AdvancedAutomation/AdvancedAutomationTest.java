/*
 * Drives the plugin end to end through a StandInServer fed console-style lines, checking what it
 * prints, the blocks and inventories it describes, and the JSON files saved under
 * plugins/AdvancedAutomation. start optionally writes config.yml, boots the server with the named
 * extra sources plus the plugin's build output, and logs Alice in as operator; every other helper
 * assumes it has run. Each helper sends its lines through run, which returns only the output those
 * lines produced, so no assertion can match text from earlier steps.
 */
package LordaNo.AdvancedAutomation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Runs the plugin from its classes folder in the stand-in server, fed console lines, as a player
 * would use it. Breakers run on ticks 20 + 40n and break on their sixth powered run (tick 220);
 * placers run on ticks 100 + 40n.
 */
class AdvancedAutomationTest {
    @TempDir
    Path folder;
    /**
     * Everything the server prints lands here; its byte size marks where the next run's output
     * begins.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private StandInServer server;

    // starts the server with the stand-ins named, the plugin, and Alice online as operator
    private void start(String config, String... standIns) throws IOException {
        // With no config the folder stays empty, so the plugin must write its defaults itself.
        if (config != null) {
            Files.createDirectories(folder.resolve("plugins/AdvancedAutomation"));
            Files.writeString(folder.resolve("plugins/AdvancedAutomation/config.yml"), config);
        }
        // Autoflush puts each printed line in the buffer at once, before run reads it.
        server = new StandInServer(folder.toFile(), new PrintStream(printed, true));
        List<String> sources = new ArrayList<>(List.of(standIns));
        // Resolved against the working directory, so this finds the build output only when tests
        // run from the project root.
        sources.add(new File("target/classes").getAbsolutePath());
        server.start(sources.toArray(String[]::new));
        run("join Alice op");
    }

    /**
     * config(true, "farm", 5) yields whitelist: [farm] and maxBlockBreakers: 5; an empty whitelist
     * string gives whitelist: [].
     */
    private static String config(boolean enabled, String whitelist, int maxBlockBreakers) {
        return "enabled: " + enabled + "\nworlds: [world]\nwhitelist: [" + whitelist + "]\nmaxBlockBreakers: " + maxBlockBreakers + "\nmaxBlockPlacers: 5\n";
    }

    private String run(String... lines) {
        // The offset is a byte count reused as a character index, which lines up while output is
        // single-byte text.
        int from = printed.size();
        for (String line : lines) server.line(line);
        return printed.toString().substring(from);
    }

    private String file(String name) throws IOException {
        return Files.readString(folder.resolve("plugins/AdvancedAutomation/" + name));
    }

    // Alice gives the owner a BlockBreaker or BlockPlacer, who places it at x 64 z facing east
    private String give(String owner, String type, int x, int z) {
        // give("Bob", "BlockBreaker", 0, 3) sends Alice: /AdvancedAutomation give BlockBreaker
        // Bob, then place Bob 0 64 3 east.
        return run("Alice: /AdvancedAutomation give " + type + " " + owner, "place " + owner + " " + x + " 64 " + z + " east");
    }

    // a powered breaker of Alice's at 0 64 z with the tool in it and stone in front
    private void breaker(int z, String tool) {
        give("Alice", "BlockBreaker", 0, z);
        // The redstone block on top powers it; the stone goes at x 1 because the block faces east.
        run("setblock 0 65 " + z + " REDSTONE_BLOCK", "put 0 64 " + z + " " + tool, "setblock 1 64 " + z + " STONE");
    }

    private String look(int x, int z) {
        return run("look " + x + " 64 " + z).trim();
    }

    @Test
    void startWritesDefaultConfigAndBothFiles() throws IOException {
        start(null);
        assertTrue(file("config.yml").contains("enabled: true\nworlds:\n- world\nwhitelist: []\nmaxBlockBreakers: 5\nmaxBlockPlacers: 5"));
        assertEquals("[]", file("blockBreakers.json").trim());
        assertEquals("[]", file("blockPlacers.json").trim());
    }

    @Test
    void helpForNoUnknownOrHelpWordAndConsoleRefused() throws IOException {
        start(null);
        // LIST in capitals is expected to count as unknown and print help too.
        String out = run("Alice: /AdvancedAutomation", "Alice: /AdvancedAutomation help", "Alice: /AdvancedAutomation LIST");
        assertEquals(3, out.split("AdvancedAutomation available commands:").length - 1);
        // A line without a player prefix runs from the console.
        assertTrue(run("/AdvancedAutomation list").contains("[to console] Only players can run this command!"));
    }

    @Test
    void giveToOneselfAndAnotherWithRefusals() throws IOException {
        start(null);
        run("join Bob");
        run("Alice: /AdvancedAutomation give BlockBreaker", "Alice: /AdvancedAutomation give BlockPlacer Bob");
        assertEquals("[inv Alice] DISPENSER x1 lore [Block Breaker]", run("inv Alice").trim());
        assertEquals("[inv Bob] DROPPER x1 lore [Block Placer]", run("inv Bob").trim());
        assertTrue(run("Alice: /AdvancedAutomation give").contains("please specify which block you want"));
        assertTrue(run("Alice: /AdvancedAutomation give Stone").contains("Unknown block. BlockBreaker or BlockPlacer"));
        assertTrue(run("Bob: /AdvancedAutomation give BlockBreaker").contains("[to Bob] You do not have permission to run this command!"));
        assertEquals("[inv Bob] DROPPER x1 lore [Block Placer]", run("inv Bob").trim());
    }

    @Test
    void placingChecksPermissionAndLimit() throws IOException {
        start(config(true, "", 1));
        run("join Bob");
        assertTrue(give("Alice", "BlockBreaker", 0, 0).contains("[to Alice] Block Breaker placed"));
        assertTrue(file("blockBreakers.json").contains("\"ownerName\": \"Alice\""));
        assertTrue(give("Bob", "BlockBreaker", 0, 3).contains("You do not have permission to place a block breaker."));
        // A refused placement leaves air and, as checked next, the item back with Bob.
        assertTrue(look(0, 3).endsWith("AIR facing north powered no"));
        assertEquals("[inv Bob] DISPENSER x1 lore [Block Breaker]", run("inv Bob").trim());
        assertTrue(give("Alice", "BlockBreaker", 0, 6).contains("You have reached your limit of block breakers!"));
        assertTrue(look(0, 6).endsWith("AIR facing north powered no"));
    }

    @Test
    void breakerBreaksPoweredWithToolAndWearsIt() throws IOException {
        start(null);
        // The pickaxe and shovel breakers should break, the unpowered and stick ones should not,
        // and the Efficiency pickaxe is worn out below.
        breaker(0, "DIAMOND_PICKAXE");
        breaker(3, "DIAMOND_SHOVEL");
        breaker(6, "DIAMOND_PICKAXE");
        run("setblock 0 65 6 AIR");
        breaker(9, "STICK");
        breaker(12, "WOODEN_PICKAXE DIG_SPEED:5");
        // Stone stands at tick 219 and is gone at 220.
        run("tick 219");
        assertTrue(look(1, 0).endsWith("STONE facing north powered no"));
        run("tick 1");
        assertTrue(look(1, 0).endsWith("AIR facing north powered no"));
        assertTrue(look(0, 0).endsWith("DIAMOND_PICKAXE x1 damage 1"));
        // The shovel on stone is expected to take 2 damage against the pickaxe's 1.
        assertTrue(look(0, 3).endsWith("DIAMOND_SHOVEL x1 damage 2"));
        assertTrue(look(1, 6).endsWith("STONE facing north powered no"));
        assertTrue(look(1, 9).endsWith("STONE facing north powered no"));
        // Each pass refills the stone and advances one run; runs 2 through 58 add 57 breaks to the
        // first, so damage reaches 58 of 59.
        for (int run = 2; run <= 58; run++) run("setblock 1 64 12 STONE", "tick 40");
        assertTrue(look(0, 12).endsWith("WOODEN_PICKAXE x1 damage 58 DIG_SPEED:5"));
        // The 59th break uses up the pickaxe, leaving no item listed.
        run("setblock 1 64 12 STONE", "tick 40");
        assertTrue(look(0, 12).endsWith("DISPENSER facing east powered yes"));
    }

    @Test
    void placerPlacesOneBlockIntoEmptySpace() throws IOException {
        start(null);
        give("Alice", "BlockPlacer", 0, 0);
        give("Alice", "BlockPlacer", 0, 3);
        give("Alice", "BlockPlacer", 0, 6);
        // z 0 gets three stone, z 3 one stone with dirt already in front, z 6 a stick put before a
        // stone.
        run("put 0 64 0 STONE 3", "put 0 64 3 STONE", "setblock 1 64 3 DIRT", "put 0 64 6 STICK", "put 0 64 6 STONE");
        run("setblock 0 65 0 REDSTONE_BLOCK", "setblock 0 65 3 REDSTONE_BLOCK", "setblock 0 65 6 REDSTONE_BLOCK", "tick 100");
        assertTrue(look(1, 0).endsWith("STONE facing north powered no"));
        assertTrue(look(0, 0).endsWith("DROPPER facing east powered yes, STONE x2"));
        assertTrue(look(1, 3).endsWith("DIRT facing north powered no"));
        assertTrue(look(0, 3).endsWith(", STONE x1"));
        // The z 6 front stays air even though stone follows the stick.
        assertTrue(look(1, 6).endsWith("AIR facing north powered no"));

        // a dispenser placed where a breaker stood before it was replaced loses the breaker's tags
        give("Alice", "BlockBreaker", 1, 9);
        give("Alice", "BlockPlacer", 0, 9);
        // Clears the breaker's block and loads the placer with a dispenser to put there.
        run("setblock 1 64 9 AIR", "put 0 64 9 DISPENSER", "setblock 0 65 9 REDSTONE_BLOCK");
        // Tick 140 is a placer run; once the dispenser lands, the breaker's record is expected
        // gone and Alice told.
        assertTrue(run("tick 40").contains("[to Alice] Block Breaker broken"));
        assertEquals("[]", file("blockBreakers.json").trim());
    }

    @Test
    void pulseThrowsOutOfPlainDispenserOnly() throws IOException {
        start(null);
        give("Alice", "BlockBreaker", 0, 0);
        run("put 0 64 0 STICK", "setblock 5 64 5 DISPENSER", "put 5 64 5 STICK");
        // Pulsing the breaker throws out nothing, while the plain dispenser drops its stick.
        assertTrue(run("pulse 0 64 0").contains("[pulse] 0 64 0 threw out nothing"));
        assertTrue(run("pulse 5 64 5").contains("[drop] STICK x1 thrown out of 5 64 5"));
    }

    @Test
    void brokenBreakerAndPlacerAreRemoved() throws IOException {
        start(null);
        run("join Bob");
        give("Alice", "BlockBreaker", 0, 0);
        // Alice, as owner, is told even though Bob broke it.
        assertTrue(run("break Bob 0 64 0").contains("[to Alice] Block Breaker broken"));
        assertEquals("[]", file("blockBreakers.json").trim());

        // breakers in front of the owner's placer and breaker, and one after them in the list
        breaker(3, "DIAMOND_PICKAXE");
        // Clears the stone breaker() set at x 1 so the placer can stand there.
        run("setblock 1 64 3 AIR");
        give("Alice", "BlockPlacer", 1, 3);
        breaker(6, "DIAMOND_PICKAXE");
        run("setblock 1 64 6 AIR");
        give("Alice", "BlockBreaker", 1, 6);
        // This breaker comes after the two victims, checking that later breakers still run once
        // entries are removed mid-tick.
        breaker(9, "DIAMOND_PICKAXE");
        // At tick 220 the z 3 and z 6 breakers break the placer and breaker in front of them.
        String out = run("tick 220");
        assertTrue(out.contains("[to Alice] Block Placer broken") && out.contains("[to Alice] Block Breaker broken"));
        assertFalse(out.contains("Exception"));
        assertTrue(look(1, 9).endsWith("AIR facing north powered no"));
        assertEquals("[]", file("blockPlacers.json").trim());
        assertFalse(file("blockBreakers.json").contains("\"x\": 1.0"));
        // Output ending at the Block Placers heading means no placer is left.
        assertTrue(run("Alice: /AdvancedAutomation list").trim().endsWith("[to Alice] Block Placers"));
    }

    @Test
    void listShowsOnlyOwnBlocks() throws IOException {
        start(null);
        run("join Bob", "perm Bob AdvancedAutomation.blockbreaker.place", "perm Bob AdvancedAutomation.list");
        breaker(0, "DIAMOND_PICKAXE");
        give("Alice", "BlockPlacer", 0, 3);
        run("put 0 64 3 STONE 3");
        give("Bob", "BlockBreaker", 0, 6);
        String out = run("Alice: /AdvancedAutomation list");
        // No tick has run, so the pickaxe shows full durability as remaining/maximum.
        assertTrue(out.contains("1:  -----------\n[to Alice] location: world 0, 64, 0\n[to Alice] powered: yes\n[to Alice] tools: \n[to Alice] DIAMOND_PICKAXE 1561/1561"));
        assertTrue(out.contains("location: world 0, 64, 3\n[to Alice] powered: no\n[to Alice] items: \n[to Alice] STONE 3"));
        assertFalse(out.contains("0, 64, 6"));
        assertTrue(run("Bob: /AdvancedAutomation list").contains("location: world 0, 64, 6"));
    }

    @Test
    void reloadAppliesChangedConfig() throws IOException {
        start(null);
        breaker(0, "DIAMOND_PICKAXE");
        // Written after start, so it only takes effect through the reload command.
        Files.writeString(folder.resolve("plugins/AdvancedAutomation/config.yml"), config(false, "", 1));
        assertTrue(run("Alice: /AdvancedAutomation reload").contains("[to Alice] AdvancedAutomation config reloaded"));
        run("tick 240");
        // Past tick 220 the stone remains because enabled is now false.
        assertTrue(look(1, 0).endsWith("STONE facing north powered no"));
        // Alice already owns one breaker, so the new limit of one refuses another.
        assertTrue(give("Alice", "BlockBreaker", 0, 3).contains("You have reached your limit of block breakers!"));
    }

    @Test
    void tabOffersByPermissionThenBlockTypesThenPlayers() throws IOException {
        start(null);
        run("join Bob");
        assertEquals("[tab Alice] list, reload, give", run("tab Alice /AdvancedAutomation ").trim());
        assertEquals("[tab Bob] list", run("tab Bob /AdvancedAutomation ").trim());
        run("perm Bob AdvancedAutomation.give");
        assertEquals("[tab Bob] list, give", run("tab Bob /AdvancedAutomation ").trim());
        assertEquals("[tab Bob] BlockBreaker, BlockPlacer", run("tab Bob /AdvancedAutomation give ").trim());
        assertEquals("[tab Bob] Alice, Bob", run("tab Bob /AdvancedAutomation give BlockPlacer ").trim());
    }

    @Test
    void restartKeepsBlocksAndDropsReplacedOnes() throws IOException {
        start(null);
        breaker(0, "DIAMOND_PICKAXE");
        give("Alice", "BlockPlacer", 0, 3);
        // Stone replaces the placer before restart; on load its record is dropped while the
        // breaker's is kept.
        run("setblock 0 64 3 STONE", "restart");
        assertEquals("[]", file("blockPlacers.json").trim());
        assertTrue(file("blockBreakers.json").contains("\"z\": 0.0"));
        assertTrue(run("Alice: /AdvancedAutomation list").contains("location: world 0, 64, 0"));
        run("tick 220");
        assertTrue(look(1, 0).endsWith("AIR facing north powered no"));
    }

    @Test
    void worldGuardRegionsOutsideWhitelistStopBreakersUnlessBypassed() throws IOException {
        // Only region farm is whitelisted; the named WorldGuard and WorldEdit sources load with
        // the plugin.
        start(config(true, "farm", 5), "WorldGuard", "WorldEdit");
        run("join Bob", "perm Bob AdvancedAutomation.blockbreaker.place");
        for (int z : new int[] {0, 3}) {
            give("Bob", "BlockBreaker", 0, z);
            run("setblock 0 65 " + z + " REDSTONE_BLOCK", "put 0 64 " + z + " DIAMOND_PICKAXE", "setblock 1 64 " + z + " STONE");
        }
        // Region spawn covers the stone at z 0 and region farm the stone at z 3.
        run("region spawn 1 60 0 1 70 0", "region farm 1 60 3 1 70 3");
        assertTrue(run("tick 220").contains("[to Bob] You cant break blocks here!"));
        assertTrue(look(1, 0).endsWith("STONE facing north powered no"));
        assertTrue(look(1, 3).endsWith("AIR facing north powered no"));
        // Bypass for world world lets the next run, at tick 260, break the spawn stone.
        run("perm Bob worldguard.region.bypass.world", "tick 40");
        assertTrue(look(1, 0).endsWith("AIR facing north powered no"));
    }

    @Test
    void coreProtectLogsEachBreakAndPlacementOnce() throws IOException {
        start(null, "CoreProtect");
        breaker(0, "DIAMOND_PICKAXE");
        give("Alice", "BlockPlacer", 0, 3);
        // Alice quits, so both log lines must still name her while she is offline.
        run("setblock 0 65 3 REDSTONE_BLOCK", "put 0 64 3 DIRT", "quit Alice");
        String out = run("tick 220");
        // split takes a regex, hence the escaped parentheses; one piece more than matches means
        // exactly one log line.
        assertEquals(1, out.split("Block Breaker - Alice removed STONE \\(data STONE\\) at 1 64 0").length - 1);
        assertEquals(1, out.split("Block Placer - Alice placed DIRT \\(data DIRT\\) at 1 64 3").length - 1);
    }
}
