// Stand-in for the Bukkit server that loads plug-ins: it reads a plug-in's plugin.yml, enables it, registers
// its commands and dispatches what players and the console type. Run as a program, it loads each jar in
// plugins/, puts online the players named on its command line (as operators) and reads lines from standard
// input: "<player or console> /<command> [args]" or "set <player> <health|food|air|exhaustion|gamemode|op> <value>".
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server{
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final File pluginsFolder;

    public Server(File pluginsFolder){
        this.pluginsFolder = pluginsFolder;
    }

    /**
     * Only a whole name, in any letter case, is found here; Bukkit's getPlayer also accepts the
     * start of an online player's name.
     */
    public Player getPlayer(String name){
        return players.get(name.toLowerCase());
    }

    public Collection<Player> getOnlinePlayers(){
        return players.values();
    }

    public Player join(String name){
        Player player = new Player(this, name);
        players.put(name.toLowerCase(), player);
        return player;
    }

    @SuppressWarnings("unchecked")
    public JavaPlugin load(ClassLoader loader) throws Exception{
        Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        String name = (String) yml.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(this, new PluginDescriptionFile(name, String.valueOf(yml.get("version"))), new File(pluginsFolder, name));
        ((Map<String, Map<String, List<String>>>) yml.get("commands")).forEach((label, entry) -> {
            // Only the label and aliases are taken from plugin.yml. This stub's Command runs
            // onCommand with no permission check and sends no usage text when it returns false,
            // while Bukkit checks the declared permission first and sends the usage when onCommand
            // returns false.
            Command command = new Command(label, plugin);
            commands.put(label.toLowerCase(), command);
            if(entry != null && entry.get("aliases") != null){
                entry.get("aliases").forEach(alias -> commands.put(alias.toLowerCase(), command));
            }
        });
        plugin.onEnable();
        return plugin;
    }

    public boolean dispatch(CommandSender sender, String line){
        String[] words = line.substring(line.startsWith("/") ? 1 : 0).split(" ");
        Command command = commands.get(words[0].toLowerCase());
        if(command == null){
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public static void main(String[] args) throws Exception{
        Server server = new Server(new File("plugins"));
        for(String name : args){
            server.join(name);
        }
        File[] jars = server.pluginsFolder.listFiles((folder, file) -> file.endsWith(".jar"));
        for(File jar : jars == null ? new File[0] : jars){
            server.load(new URLClassLoader(new URL[]{jar.toURI().toURL()}, Server.class.getClassLoader()));
        }
        CommandSender console = new CommandSender(server, "CONSOLE");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for(String line; (line = in.readLine()) != null; ){
            String[] words = line.trim().split(" +");
            try{
                if(words[0].equals("set")){
                    Player player = server.getPlayer(words[1]);
                    switch(words[2]){
                        case "health" -> player.setHealth(Double.parseDouble(words[3]));
                        case "food" -> player.setFoodLevel(Integer.parseInt(words[3]));
                        case "air" -> player.setRemainingAir(Integer.parseInt(words[3]));
                        case "exhaustion" -> player.setExhaustion(Float.parseFloat(words[3]));
                        case "gamemode" -> player.setGameMode(GameMode.valueOf(words[3].toUpperCase()));
                        case "op" -> player.setOp(Boolean.parseBoolean(words[3]));
                        default -> throw new IllegalArgumentException(words[2]);
                    }
                }else{
                    CommandSender sender = words[0].equalsIgnoreCase("console") ? console : server.getPlayer(words[0]);
                    server.dispatch(sender, line.trim().substring(words[0].length()).trim());
                }
            }catch(RuntimeException e){
                System.out.println("Could not do that: " + e);
            }
            server.players.values().forEach(System.out::println);
        }
    }
}
