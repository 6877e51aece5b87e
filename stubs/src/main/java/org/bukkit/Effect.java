// Stand-in for the Bukkit server API: the effects a plug-in plays.
package org.bukkit;

public enum Effect{
    POTION_BREAK
}
