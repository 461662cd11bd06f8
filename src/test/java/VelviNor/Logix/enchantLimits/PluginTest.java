package VelviNor.Logix.enchantLimits;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Registry;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInPlayer;
import standin.StandInServer;

/** Loads and enables the plug-in from the test classpath in a stand-in server with a fresh folder, as the host does. */
abstract class PluginTest {

    /**
     * JUnit creates a new empty directory for each test and deletes it afterwards, so no
     * config.yml leaks between tests.
     */
    @TempDir
    File folder;
    StandInServer server;
    EnchantLimits plugin;
    /**
     * Copy-on-write because the update check's background thread adds lines while the test thread
     * streams over the list.
     */
    final List<String> log = new CopyOnWriteArrayList<>();
    /** Held here, since the logging framework keeps loggers only weakly. */
    private final Logger logger = Logger.getLogger("EnchantLimits");
    private final Handler handler = new Handler() {
        // Only the raw message is kept, so assertions compare against it without level or logger
        // name.
        @Override public void publish(LogRecord record) { log.add(record.getMessage()); }
        @Override public void flush() {}
        @Override public void close() {}
    };

    @BeforeEach
    void enable() throws Exception {
        // Added before the server and plug-in exist, so messages logged during enable are caught
        // too.
        logger.addHandler(handler);
        server = new StandInServer(folder);
        ClassLoader loader = getClass().getClassLoader();
        // The cast requires plugin.yml's main class to be EnchantLimits.
        plugin = (EnchantLimits) server.load(loader, loader.getResource("plugin.yml"));
        server.enablePlugin(plugin);
    }

    @AfterEach
    void disable() {
        server.disablePlugin(plugin);
        // The logger is shared by name across test instances, so each handler is removed to stop
        // lines reaching older lists.
        logger.removeHandler(handler);
    }

    /** Waits for the asynchronous update check to log a line starting with the prefix. */
    void awaitLog(String prefix) throws InterruptedException {
        // Polls at most 100 times, 100 ms apart, so a line has about ten seconds to appear.
        for (int i = 0; i < 100 && log.stream().noneMatch(line -> line.startsWith(prefix)); i++) {
            Thread.sleep(100);
        }
        assertTrue(log.stream().anyMatch(line -> line.startsWith(prefix)), prefix + " not in " + log);
    }

    StandInPlayer join(String... permissions) {
        // Every joined player is named Alex; only the permissions differ between calls.
        StandInPlayer player = new StandInPlayer(server, "Alex", permissions);
        server.join(player);
        return player;
    }

    static Enchantment enchantment(String key) {
        return Registry.ENCHANTMENT.get(NamespacedKey.fromString(key));
    }

    /** An item, or on an enchanted book a stored enchantment, at the given level. */
    static ItemStack item(Material type, String enchantment, int level) {
        ItemStack item = new ItemStack(type);
        ItemMeta meta = item.getItemMeta();
        if (meta instanceof EnchantmentStorageMeta book) {
            // On a book the enchantment goes into the stored enchantments; the true flag lets
            // levels such as 10 exceed the enchantment's normal maximum.
            book.addStoredEnchant(enchantment(enchantment), level, true);
        } else {
            meta.addEnchant(enchantment(enchantment), level, true);
        }
        item.setItemMeta(meta);
        return item;
    }

    static int level(ItemStack item, String enchantment) {
        ItemMeta meta = item.getItemMeta();
        // A missing enchantment reads as 0, so tests cannot tell removal from a stored level of 0.
        return (meta instanceof EnchantmentStorageMeta book ? book.getStoredEnchants() : meta.getEnchants())
                .getOrDefault(enchantment(enchantment), 0);
    }

    static String text(Component component) {
        // Serializing to plain text drops colours and styles, leaving just the words to compare.
        return PlainTextComponentSerializer.plainText().serialize(component);
    }
}
