/*
 * Exercises the licence check in Language against a local HTTP server and against a port where
 * nothing listens. A refused licence should give INVALID_LICENSE and an unreachable server
 * PAGE_ERROR. Both cases leave isValidItemCreator false. The first test also captures standard
 * output to check the request parameters the client printed.
 */
package club.talrovo.crates;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import club.talrovo.crates.manager.ItemManager;
import club.talrovo.crates.utilities.language.Language;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

import standin.LicenceServer;

/** The licence client against the stand-in licence server, which refuses every licence. */
class LanguageTest extends PluginTest {

    private Language check(int port) {
        // setLenguague is called straight after construction, and the tests read the error type
        // right after it returns.
        Language language = new Language("http://127.0.0.1:" + port, "ABC-123", "127.0.0.1", Crates.getInstance(), "key one");
        language.setLenguague();
        return language;
    }

    @Test
    void licenceIsRefused() throws Exception {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        HttpServer licenceServer = LicenceServer.start(0);
        try {
            // Output is swapped only inside try, so finally always restores the console and stops
            // the server even when an assertion fails.
            System.setOut(new PrintStream(printed, true, "UTF-8"));
            Language language = check(licenceServer.getAddress().getPort());
            assertEquals(ItemManager.ErrorType.INVALID_LICENSE, language.getErrorType());
            assertFalse(language.isValidItemCreator());
        } finally {
            System.setOut(console);
            licenceServer.stop(0);
        }
        // The space in "key one" is expected form-encoded as a plus sign.
        assertShows(printed.toString("UTF-8"), "keyAPI=key+one", "license=ABC-123", "plugin=TalrovoCrates", "ip=127.0.0.1");
    }

    @Test
    void unreachableServerIsAPageError() throws Exception {
        int port;
        // Binding to port 0 and closing at once yields a free port with no listener, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Language language = check(port);
        assertEquals(ItemManager.ErrorType.PAGE_ERROR, language.getErrorType());
        assertFalse(language.isValidItemCreator());
    }
}
