package me.ralderix.infirmary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

/**
 * Statistics sent when the stand-in server enables the plug-in, to a receiver on this machine.
 */
public class MetricsTest{

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final BlockingQueue<String> reports = new LinkedBlockingQueue<>();
    private HttpServer receiver;
    private Server server;
    private File config;

    @Before
    public void setUp() throws IOException{
        // Port 0 lets the system pick a free port, which url reads back.
        receiver = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        receiver.createContext("/", exchange -> {
            String report = exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes());
            // A 200 with length -1 sends no body, which Metrics accepts as success.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            reports.add(report);
        });
        receiver.start();
        server = new Server(folder.getRoot());
        server.join("Alice");
        server.join("Bob");
        config = new File(folder.newFolder("PluginMetrics"), "config.properties");
    }

    @After
    public void tearDown(){
        receiver.stop(0);
    }

    private String url(){
        return "url=http://127.0.0.1:" + receiver.getAddress().getPort() + "\n";
    }

    @Test
    public void enablingReportsGuidVersionAndPlayers() throws Exception{
        Files.writeString(config.toPath(), "guid=5e1f\n" + url());
        server.load(getClass().getClassLoader());
        // players=2 counts Alice and Bob; polling waits because the report is sent from the timer
        // thread.
        assertEquals("/plugin/Infirmary guid=5e1f&version=1.0.4&players=2", reports.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void optOutSendsNothingAndKeepsTheGuid() throws Exception{
        Files.writeString(config.toPath(), "opt-out=true\n" + url());
        JavaPlugin plugin = server.load(getClass().getClassLoader());
        Properties written = new Properties();
        written.load(new FileReader(config));
        // 36 is the length of a random UUID's text: 32 hex digits and 4 hyphens.
        assertEquals(36, written.getProperty("guid").length());
        assertFalse(new Metrics(plugin).start());
        Properties again = new Properties();
        again.load(new FileReader(config));
        // The second constructor finds all three keys, so the file is not rewritten.
        assertEquals(written, again);
        assertNull(reports.poll(1, TimeUnit.SECONDS));
    }
}
