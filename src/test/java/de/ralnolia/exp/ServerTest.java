/*
 * Base of every test: it deletes config.yml before each test, starts a ConsoleServer that prints
 * into one shared buffer, feeds it command lines, and stops it after the test. JUnit runs this
 * class's @BeforeEach before those of subclasses, so a server they start never sees a config from
 * an earlier test.
 */
package de.ralnolia.exp;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import server.ConsoleServer;

/** Runs the plug-in in the console server, from a fresh plugins/pEXP/config.yml. */
abstract class ServerTest {
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    final File configFile = new File("plugins/pEXP/config.yml");
    ConsoleServer console;

    @BeforeEach
    void removeConfig() {
        configFile.delete();
    }

    @AfterEach
    void stopServer() throws InterruptedException {
        if (console != null) {
            console.stop();
        }
    }

    /** Starts the server with Vault; the lines given become config.yml before the start. */
    void start(String... config) throws Exception {
        start(true, config);
    }

    void start(boolean vault, String... config) throws Exception {
        if (config.length > 0) {
            configFile.getParentFile().mkdirs();
            // The lines are joined with newlines and no trailing one. With no lines the deleted
            // file stays absent and the plugin writes its defaults.
            Files.write(configFile.toPath(), String.join("\n", config).getBytes());
        }
        console = new ConsoleServer(new PrintStream(output, true), vault);
    }

    /** Feeds the lines to the server and gives what it printed for them. */
    String run(String... lines) {
        // Clearing first makes each call return only what its own lines printed.
        output.reset();
        for (String line : lines) {
            console.handle(line);
        }
        return output.toString();
    }

    String config() throws IOException {
        return Files.readString(configFile.toPath());
    }

    static void has(String out, String... expected) {
        for (String line : expected) {
            // Matching is by substring, so a part of a line is enough.
            assertTrue(out.contains(line), "missing: " + line + "\nin:\n" + out);
        }
    }

    static void hasNot(String out, String unexpected) {
        assertFalse(out.contains(unexpected), "unexpected: " + unexpected + "\nin:\n" + out);
    }
}
