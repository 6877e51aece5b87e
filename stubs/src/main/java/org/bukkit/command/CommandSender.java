// Stand-in for the Bukkit server API: whoever types a command. It keeps and prints what it is sent.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;

public class CommandSender{
    public final List<String> messages = new ArrayList<>();
    private final Server server;
    private final String name;
    private boolean op = true;

    public CommandSender(Server server, String name){
        this.server = server;
        this.name = name;
    }

    public Server getServer(){
        return server;
    }

    public String getName(){
        return name;
    }

    public void sendMessage(String message){
        messages.add(message);
        System.out.println("to " + name + ": " + message);
    }

    public boolean isOp(){
        return op;
    }

    public void setOp(boolean op){
        this.op = op;
    }

    // No plug-in declares its nodes, so an operator has each of them and nobody else does.
    public boolean hasPermission(String node){
        return op;
    }
}
