// Stand-in for the Bukkit server API: the chat colours, written as the game's chat reads them.
package org.bukkit;

public enum ChatColor{
    GREEN('a'), BLUE('9'), RED('c'), YELLOW('e'), WHITE('f');

    private final char code;

    ChatColor(char code){
        this.code = code;
    }

    public String toString(){
        return "\u00a7" + code;
    }
}
