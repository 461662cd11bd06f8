// Stand-in for Paper API 1.21.1: a player. It records and prints what it is sent, holds the permissions it was
// granted, metadata per owning plug-in and its inventory; closing an open inventory fires InventoryCloseEvent.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.metadata.MetadataValue;

public class StandInPlayer implements Player {
    public final List<Component> chat = new ArrayList<>();
    public final List<Component> actionBar = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    private final StandInServer server;
    private final String name;
    private final Set<String> permissions;
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();
    private final PlayerInventory inventory = new StandInInventory.OfPlayer(this);
    private InventoryView openView;

    public StandInPlayer(StandInServer server, String name, String... permissions) {
        this.server = server;
        this.name = name;
        this.permissions = Set.of(permissions);
    }

    @Override public String getName() { return name; }
    /**
     * Only granted names count here, while Bukkit also weighs op status and permission defaults.
     */
    @Override public boolean hasPermission(String permission) { return permissions.contains(permission); }
    @Override public void sendMessage(String message) { sendMessage(Component.text(message)); }

    @Override
    public void sendMessage(Component message) {
        chat.add(message);
        print("chat", PlainTextComponentSerializer.plainText().serialize(message));
    }

    @Override
    public void sendActionBar(Component message) {
        actionBar.add(message);
        print("action bar", PlainTextComponentSerializer.plainText().serialize(message));
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds.add(sound);
        print("sound", sound.name());
    }

    private void print(String channel, String text) { System.out.println("[" + name + " " + channel + "] " + text); }

    /**
     * The player is always at 0, 64, 0 in the server's world here, unlike a real player, who has a
     * true position.
     */
    @Override public Location getLocation() { return new Location(getWorld(), 0, 64, 0); }
    @Override public World getWorld() { return server.world; }
    @Override public boolean performCommand(String command) { return server.dispatchCommand(this, command); }

    @Override
    public void setMetadata(String key, MetadataValue value) {
        List<MetadataValue> values = metadata.computeIfAbsent(key, k -> new ArrayList<>());
        values.removeIf(old -> old.getOwningPlugin().equals(value.getOwningPlugin()));
        values.add(value);
    }

    @Override public List<MetadataValue> getMetadata(String key) { return List.copyOf(metadata.getOrDefault(key, List.of())); }
    @Override public boolean hasMetadata(String key) { return metadata.containsKey(key); }

    @Override public PlayerInventory getInventory() { return inventory; }
    @Override public InventoryView getOpenInventory() { return openView; }

    /** Opening an inventory closes the one open before, as on a server. */
    @Override
    public InventoryView openInventory(Inventory top) {
        closeInventory();
        // No InventoryOpenEvent is fired here, unlike on a server.
        openView = new StandInView(top, inventory, this);
        return openView;
    }

    @Override
    public void closeInventory() {
        if (openView == null) return;
        InventoryView closed = openView;
        openView = null;
        server.callEvent(new InventoryCloseEvent(closed));
    }
}
