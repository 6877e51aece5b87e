/*
 * Keeps statistics settings in a Properties file and sends reports about the plug-in over HTTP
 * from a background timer. The constructor must run first: it loads the settings that start and
 * report read, adds any missing key and saves the file only then. Each report is a form-encoded
 * POST of the guid, the plug-in's version and the online player count to the configured url
 * followed by /plugin/ and the plug-in's name. Any reply other than 200 becomes an IOException,
 * which the timer task prints.
 */
package me.ralderix.infirmary;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Usage statistics. The settings are kept in PluginMetrics/config.properties in the server's plugins folder:
 * opt-out, this server's guid and the url reports go to. Once started, a report is sent at once and then
 * every 15 minutes.
 */
public class Metrics{

    private final JavaPlugin plugin;
    private final Properties config = new Properties();

    public Metrics(JavaPlugin plugin) throws IOException{
        this.plugin = plugin;
        // The parent of the plug-in's data folder is the plugins folder, so this path does not
        // depend on the plug-in's name.
        File file = new File(plugin.getDataFolder().getParentFile(), "PluginMetrics/config.properties");
        if(file.exists()){
            try(InputStream in = new FileInputStream(file)){
                config.load(in);
            }
        }
        // Missing settings get their defaults and are written back, so the guid is made only once.
        int read = config.size();
        config.putIfAbsent("opt-out", "false");
        config.putIfAbsent("guid", UUID.randomUUID().toString());
        config.putIfAbsent("url", "http://report.mcstats.org");
        // putIfAbsent only adds, so a file that already held all three keys gives 3 read and 3
        // after and is not rewritten.
        if(config.size() > read){
            // Needed on the first run, when the PluginMetrics folder may not exist yet.
            file.getParentFile().mkdirs();
            try(OutputStream out = new FileOutputStream(file)){
                config.store(out, "Usage statistics. Set opt-out to true to send none.");
            }
        }
    }

    public boolean start(){
        if(Boolean.parseBoolean(config.getProperty("opt-out"))){
            return false;
        }
        // A daemon timer does not keep the JVM running. The first report goes out with no delay,
        // then one every 15 * 60 * 1000 = 900000 ms, and each call to start makes its own Timer.
        new Timer("Metrics", true).scheduleAtFixedRate(new TimerTask(){
            public void run(){
                try{
                    report();
                }catch(IOException e){
                    System.out.println("Could not submit stats: " + e);
                }
            }
        }, 0, 15 * 60 * 1000);
        return true;
    }

    private void report() throws IOException{
        String body = "guid=" + URLEncoder.encode(config.getProperty("guid"), StandardCharsets.UTF_8)
                + "&version=" + URLEncoder.encode(plugin.getDescription().getVersion(), StandardCharsets.UTF_8)
                + "&players=" + plugin.getServer().getOnlinePlayers().size();
        URL url = new URL(config.getProperty("url") + "/plugin/" + plugin.getDescription().getName());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try(OutputStream out = connection.getOutputStream()){
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        if(connection.getResponseCode() != 200){
            throw new IOException("status " + connection.getResponseCode() + " from " + url);
        }
    }
}
