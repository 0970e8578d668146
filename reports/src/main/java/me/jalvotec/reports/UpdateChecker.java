/*
 * Fetches the latest published version string from a web endpoint and passes it to a callback,
 * without blocking the server thread.
 */
package me.jalvotec.reports;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class UpdateChecker {

    private final JavaPlugin plugin;

    public UpdateChecker(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public void getVersion(final Consumer<String> consumer) {
        final String resourceurl = "https://api.spigotmc.org/legacy/update.php?resource=108644";
        // Runs on a scheduler worker thread, so the consumer is also called off the main server
        // thread.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try (InputStream inputStream = new URL(resourceurl).openStream();
                 Scanner scanner = new Scanner(inputStream)) {
                // Only the first whitespace-separated token is passed on; an empty response calls
                // nothing.
                if (scanner.hasNext()) {
                    consumer.accept(scanner.next());
                }
            } catch (IOException exception) {
                // On a network failure the error is logged and the consumer is never called.
                plugin.getLogger().info("Unable to check for updates: " + exception.getMessage());
            }
        });
    }
}
