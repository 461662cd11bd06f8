/*
 * Asks Modrinth, off the main thread, for the newest version of a project. The API base is
 * https://api.modrinth.com/v2 unless the system property enchantlimits.modrinth-api names another.
 */
package VelviNor.Logix.enchantLimits;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.function.Consumer;

import com.google.gson.JsonParser;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class UpdateChecker {

    private final JavaPlugin plugin;
    private final String projectSlug;

    public UpdateChecker(JavaPlugin plugin, String projectSlug) {
        this.plugin = plugin;
        this.projectSlug = projectSlug;
    }

    /**
     * Hands the newest version number to the consumer on the asynchronous thread; Modrinth lists a
     * project's versions newest first. When the request fails, only a warning is logged.
     */
    public void getVersion(Consumer<String> consumer) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            String api = System.getProperty("enchantlimits.modrinth-api", "https://api.modrinth.com/v2");
            String version;
            try {
                HttpRequest request = HttpRequest.newBuilder(URI.create(api + "/project/" + projectSlug + "/version"))
                        .header("User-Agent", plugin.getName() + "/" + plugin.getDescription().getVersion())
                        .build();
                HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
                if (response.statusCode() != 200) {
                    throw new IOException("HTTP " + response.statusCode());
                }
                version = JsonParser.parseString(response.body()).getAsJsonArray().get(0)
                        .getAsJsonObject().get("version_number").getAsString();
            } catch (Exception e) {
                plugin.getLogger().warning("Could not check for updates: " + e);
                return;
            }
            consumer.accept(version);
        });
    }
}
