// Stand-in for the Bukkit server API: the base class of a plug-in, set up by the stand-in Server.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * Unlike Bukkit's JavaPlugin, whose constructor throws unless the subclass came from its plug-in
 * class loader, this builds under any loader.
 */
public abstract class JavaPlugin{
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;

    public final void init(Server server, PluginDescriptionFile description, File dataFolder){
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
    }

    public Server getServer(){
        return server;
    }

    public PluginDescriptionFile getDescription(){
        return description;
    }

    public File getDataFolder(){
        return dataFolder;
    }

    public void onEnable(){
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
        return false;
    }
}
