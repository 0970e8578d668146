/*
 * Serves a fixed jar body from a local HTTP server on a free loopback port and points download_url
 * at it. It then checks that downloadLatest saves that body as Reports.jar in the server's update
 * folder, and that a failed download leaves nothing behind.
 */
package me.galnoza.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

class AutoUpdaterTest {

	@TempDir
	File folder;

	@Test
	void downloadLandsInTheUpdateFolderAndAnErrorLeavesNoFile() throws Exception {
		new Server(folder);
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/resources/108644/download", exchange -> {
			byte[] jar = "new jar".getBytes();
			exchange.sendResponseHeaders(200, jar.length);
			exchange.getResponseBody().write(jar);
			exchange.close();
		});
		http.start();
		String address = AutoUpdater.download_url;
		try {
			AutoUpdater.download_url = "http://127.0.0.1:" + http.getAddress().getPort() + "/resources/%s/download";
			AutoUpdater.downloadLatest("Reports", "108644");
			// No context matches id 1, so the server answers 404, openStream throws and the
			// partial file is deleted.
			AutoUpdater.downloadLatest("Other", "1");
		} finally {
			AutoUpdater.download_url = address;
			http.stop(0);
		}
		File update = new File(folder, "plugins/update");
		assertEquals("new jar", Files.readString(new File(update, "Reports.jar").toPath()));
		// A single entry proves that neither Other.jar nor any .part file remains.
		assertArrayEquals(new String[] {"Reports.jar"}, update.list());
	}
}
