// Stand-in for a Paper 1.21.1 server: not a Minecraft server, only what lets a plug-in run. It takes the working
// folder as the server folder, loads every jar in plugins/ (all before any is enabled), enables them, reads console
// lines from standard input as commands, and on "stop" or end of input disables the plug-ins and exits. It is also
// the plug-in manager, delivering events to @EventHandler methods by parameter type, and the scheduler.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import net.kyori.adventure.text.Component;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.AbstractVillager;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
    /** The description of the plug-in whose main class is being constructed; JavaPlugin takes it from here. */
    public static PluginDescriptionFile loading;

    public final World world = new Overworld();
    private final File folder;
    private final ConsoleCommandSender console = new Console();
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Set<Plugin> enabled = ConcurrentHashMap.newKeySet();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    private final List<Player> players = new ArrayList<>();

    public StandInServer(File folder) {
        this.folder = folder;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        StandInServer server = new StandInServer(new File("."));
        File[] jars = server.getPluginsFolder().listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            try {
                URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader());
                server.load(loader, loader.findResource("plugin.yml"));
            } catch (Exception | LinkageError e) {
                Logger.getLogger("StandInServer").log(Level.SEVERE, "Could not load " + jar, e);
            }
        }
        // Plug-ins are enabled in the order their jars were listed; depend, softdepend and
        // loadbefore entries in plugin.yml are never read, unlike Paper.
        server.plugins.values().forEach(server::enablePlugin);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null && !line.equals("stop"); line = input.readLine())
            if (!line.isBlank()) server.dispatchCommand(server.console, line);
        server.plugins.values().forEach(server::disablePlugin);
        System.exit(0);
    }

    /** Loads the plug-in that the given plugin.yml describes, with its commands, without enabling it. */
    public JavaPlugin load(ClassLoader loader, URL descriptor) throws Exception {
        Map<String, Object> yml;
        try (InputStream in = descriptor.openStream()) {
            yml = new Yaml().load(in);
        }
        loading = new PluginDescriptionFile(String.valueOf(yml.get("name")), String.valueOf(yml.get("version")), String.valueOf(yml.get("main")));
        JavaPlugin plugin = Class.forName(loading.getMain(), true, loader).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        plugins.put(plugin.getName(), plugin);
        // Only command names are taken from plugin.yml, so aliases, usage and permission entries
        // there have no effect here, unlike Paper.
        for (Object name : ((Map<?, ?>) yml.getOrDefault("commands", Map.of())).keySet())
            commands.put(name.toString(), new PluginCommand(name.toString(), plugin) {});
        return plugin;
    }

    public void join(StandInPlayer player) {
        players.add(player);
        callEvent(new PlayerJoinEvent(player, Component.text(player.getName() + " joined the game")));
    }

    @Override public Plugin getPlugin(String name) { return plugins.get(name); }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Unlike Paper, the plugin argument, priority and ignoreCancelled are ignored and only
        // public methods are found, so handlers run in registration order.
        for (Method method : listener.getClass().getMethods())
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1)
                handlers.add(Map.entry(listener, method));
    }

    @Override
    public void callEvent(Event event) {
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (!handler.getValue().getParameterTypes()[0].isInstance(event)) continue;
            try {
                handler.getValue().invoke(handler.getKey(), event);
            } catch (ReflectiveOperationException e) {
                Logger.getLogger("StandInServer").log(Level.SEVERE, "Could not pass " + event.getClass().getSimpleName() + " to " + handler.getKey(), e);
            }
        }
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        enabled.add(plugin);
        try {
            plugin.onEnable();
        } catch (Throwable t) {
            enabled.remove(plugin);
            plugin.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), t);
        }
    }

    /**
     * Unlike Paper, this neither unregisters the plug-in's listeners nor cancels its tasks, so its
     * handlers go on receiving events after it is disabled.
     */
    @Override public void disablePlugin(Plugin plugin) { if (enabled.remove(plugin)) plugin.onDisable(); }
    @Override public boolean isPluginEnabled(Plugin plugin) { return enabled.contains(plugin); }

    /** There is no tick loop here, so a task for the main thread runs at once. */
    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        task.run();
        return new BukkitTask() {};
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        // Each call starts its own thread rather than using Paper's shared pool, and the task is
        // not tracked, so disabling the plug-in does not stop it.
        new Thread(task, plugin.getName() + " async task").start();
        return new BukkitTask() {};
    }

    @Override public PluginManager getPluginManager() { return this; }
    @Override public BukkitScheduler getScheduler() { return this; }
    @Override public ConsoleCommandSender getConsoleSender() { return console; }
    @Override public boolean getOnlineMode() { return true; }
    @Override public String getVersion() { return "1.21.1-standin (MC: 1.21.1)"; }
    @Override public String getName() { return "StandIn"; }
    @Override public Collection<? extends Player> getOnlinePlayers() { return List.copyOf(players); }
    /**
     * The title is dropped here, whereas Paper shows it on the opened inventory.
     */
    @Override public Inventory createInventory(InventoryHolder owner, int size, Component title) { return new StandInInventory(owner, size); }
    @Override public PluginCommand getPluginCommand(String name) { return commands.get(name); }
    @Override public File getPluginsFolder() { return new File(folder, "plugins"); }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** The console prints what it is sent, without colour codes. */
    static class Console implements ConsoleCommandSender {
        @Override public void sendMessage(String message) { System.out.println(message.replaceAll("§.", "")); }
        @Override public String getName() { return "CONSOLE"; }
        @Override public boolean hasPermission(String permission) { return true; }
    }

    static class Overworld implements World {
        private long fullTime;

        @Override public long getFullTime() { return fullTime; }
        @Override public void setFullTime(long time) { fullTime = time; }
    }

    /** A villager, for the trade events that the host fires. */
    public static class Villager implements AbstractVillager {
    }
}
