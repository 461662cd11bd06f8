/*
 * Opens the admin GUI's main menu when a player with the admin permission runs the command it is
 * bound to. Console senders get a plain refusal, and players without the permission get the
 * configured message.
 */
package VelviNor.Logix.enchantLimits;

import VelviNor.Logix.enchantLimits.gui.AdminGUI;

import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class CommandManager implements CommandExecutor {

    private final AdminGUI adminGUI;

    public CommandManager(AdminGUI adminGUI) {
        this.adminGUI = adminGUI;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Every path returns true, so the server never prints the command's usage text, even when
        // it refuses.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }

        // The top-level permission is just to open the GUI.
        if (!player.hasPermission("enchantlimit.admin")) {
            String msg = EnchantLimits.getInstance().getConfig().getString("messages.no-permission");
            // A missing messages.no-permission entry makes the refusal silent instead of failing.
            if (msg != null) {
                player.sendMessage(MiniMessage.miniMessage().deserialize(msg));
            }
            return true;
        }

        this.adminGUI.open(player, false, 0, AdminGUI.ViewType.MAIN_MENU, null);
        return true;
    }
}
