// Stand-in for Paper API 1.21.1.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
