package VelviNor.Logix.enchantLimits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import com.sun.net.httpserver.HttpServer;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;

import standin.StandInPlayer;

class EnchantLimitsTest extends PluginTest {

    /** The main class of a second plug-in named ItemLimiter. */
    public static class ItemLimiter extends JavaPlugin {
    }

    @Test
    void enableWritesConfigLoadsLimitsAndStartsMetrics() throws Exception {
        // folder is the server root, so the plug-in's data folder is plugins/EnchantLimits and the
        // metrics folder is plugins/bStats.
        assertTrue(new File(folder, "plugins/EnchantLimits/config.yml").isFile());
        assertTrue(new File(folder, "plugins/bStats/config.yml").isFile());
        assertTrue(log.contains("Loaded 7 enchantment limits."));
        assertTrue(log.contains("InventoryListener SAFE MODE active - items checked on inventory close/join only."));
        assertEquals(5, plugin.getLimitManager().getLimit(enchantment("sharpness")));
        // An enchantment missing from default-limits is expected to have no limit, reported as
        // Integer.MAX_VALUE rather than 0.
        assertEquals(Integer.MAX_VALUE, plugin.getLimitManager().getLimit(enchantment("mending")));
        // Nothing listens at the update check's address in tests.
        awaitLog("Could not check for updates: ");
    }

    @Test
    void limitKeysWithoutNamespaceAreMinecraftsAndInvalidKeysAreSkipped() throws Exception {
        // sharpness has no namespace; Bad Key contains a space and capitals, which
        // NamespacedKey.fromString rejects by returning null.
        Files.writeString(new File(plugin.getDataFolder(), "config.yml").toPath(), "default-limits:\n  sharpness: 2\n  Bad Key: 3\n");
        plugin.getLimitManager().loadLimits();
        // Only the one valid entry survives, placed in the minecraft namespace; the rejected key
        // is expected to be logged and skipped, not to abort the load.
        assertEquals(Map.of(NamespacedKey.fromString("minecraft:sharpness"), 2), plugin.getLimitManager().getLimits());
        assertTrue(log.contains("Invalid enchantment key in config: Bad Key"));
    }

    @Test
    void itemLimiterIsDetected() throws Exception {
        assertTrue(!plugin.isItemLimiterDetected());
        File descriptor = new File(folder, "itemlimiter.yml");
        Files.writeString(descriptor.toPath(), "name: ItemLimiter\nversion: 1\nmain: " + ItemLimiter.class.getName() + "\n");
        // The detection happens on enable, so the plug-in is disabled first, ItemLimiter is
        // loaded, and only then is the plug-in enabled again.
        server.disablePlugin(plugin);
        server.load(getClass().getClassLoader(), descriptor.toURI().toURL());
        server.enablePlugin(plugin);
        assertTrue(plugin.isItemLimiterDetected());
        assertTrue(log.contains("ItemLimiter detected! Compatibility mode enabled."));
    }

    @Test
    void consoleIsRefused() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            server.dispatchCommand(server.getConsoleSender(), "elimit");
        } finally {
            System.setOut(stdout);
        }
        assertTrue(out.toString(StandardCharsets.UTF_8).contains("Only players can use this command."));
    }

    @Test
    void playerWithoutPermissionGetsTheMessage() {
        StandInPlayer player = join();
        player.performCommand("elimit");
        assertEquals("You do not have permission to do that.", text(player.chat.get(0)));
        // Without permission no menu may open, so the player's open view stays null.
        assertNull(player.getOpenInventory());
    }

    @Test
    void adminGetsTheMainMenu() {
        StandInPlayer player = join("enchantlimit.admin");
        player.performCommand("elimit");
        Inventory menu = player.getOpenInventory().getTopInventory();
        // The copy covers slots 20 to 24, the end index 25 being exclusive: the five category
        // icons in order.
        Material[] icons = Arrays.stream(menu.getContents(), 20, 25).map(ItemStack::getType).toArray(Material[]::new);
        assertEquals(Arrays.asList(Material.NETHERITE_SWORD, Material.DIAMOND_CHESTPLATE, Material.NETHERITE_PICKAXE,
                Material.BOW, Material.ENCHANTED_BOOK), Arrays.asList(icons));
    }

    @Test
    void updateCheckComparesTheNewestVersion() throws Exception {
        // Port 0 lets the system pick a free port, read back with getAddress before the property
        // is set.
        HttpServer modrinth = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A one-element array lets the handler's lambda see a newest version changed later in the
        // test.
        String[] newest = {"1.2"};
        modrinth.createContext("/project/enchant-limits/version", exchange -> {
            // The newest version comes first, as UpdateChecker reads only element 0 of the array.
            byte[] body = ("[{\"version_number\":\"" + newest[0] + "\"},{\"version_number\":\"1.0\"}]").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        modrinth.start();
        String api = System.getProperty("enchantlimits.modrinth-api");
        System.setProperty("enchantlimits.modrinth-api", "http://127.0.0.1:" + modrinth.getAddress().getPort());
        try {
            // Disabling and enabling again starts a new update check; the plug-in's own version is
            // expected to be 1.2, so an equal newest version logs the latest-version line.
            server.disablePlugin(plugin);
            server.enablePlugin(plugin);
            awaitLog("You are running the latest version of EnchantLimits (1.2).");
            // With 1.3 listed, the next check must report the newer version and then the running
            // one.
            newest[0] = "1.3";
            server.disablePlugin(plugin);
            server.enablePlugin(plugin);
            awaitLog("There is a new version of EnchantLimits available: 1.3");
            awaitLog("You are currently running: 1.2");
        } finally {
            System.setProperty("enchantlimits.modrinth-api", api);
            modrinth.stop(0);
        }
    }
}
