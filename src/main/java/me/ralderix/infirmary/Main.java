/*
 * Registers the plugin's chat commands, which heal, harm or refill the air of a named online
 * player, or move health or food from the sender to another player. On enable, a Metrics object is
 * built around the plugin and started; on disable, nothing is done. Every command goes through the
 * single onCommand method, which rejects non-player senders and then branches on the registered
 * command name. Each branch checks one permission, expects exactly one argument naming the target,
 * and resolves that argument to an online player. It then changes that player's stats, plays a
 * potion-break effect and messages both sides. A missing permission ends the branch silently.
 */
package me.ralderix.infirmary;

import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Keeps no fields, so each command call stands alone and reads health, food and game mode fresh
 * from the live Player objects.
 */
public class Main extends JavaPlugin{

    /**
     * Starts Metrics when the plugin is enabled; any IOException from it is caught here, so a
     * failure there never stops the plugin from loading.
     */
    public void onEnable(){
        /**
         * Setting up metrics
         */
        try{
            // The Metrics instance is kept only in this local variable, so this class holds no
            // reference to it after onEnable returns.
            Metrics metrics = new Metrics(this);
            metrics.start();
        }catch(IOException e){
            // Goes to standard output rather than the plugin logger, and the exception itself is
            // not printed.
            System.out.println("Error Submitting stats!");
        }
    }

    public void onDisable(){

    }

    /**
     * Returns true on every path, including unknown commands and denied permissions, so Bukkit
     * never falls back to the usage text from the plugin description. Each branch tests one
     * command name in turn and returns when it matches.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){

        // Every command needs a Player sender, because targets are resolved through the sender's
        // server and several effects change the sender's own stats.
        if(!(sender instanceof Player)){
            sender.sendMessage(ChatColor.RED + "You can only run Infirmary commands in-game. Console support will come soon.");
            return true;
        }

        // This cast is only reached after the instanceof check above, so it cannot throw.
        Player player = (Player) sender;

        // getName() is the registered command name, not the typed label, so aliases such as
        // /operate reach this branch under "operation".
        if(cmd.getName().equalsIgnoreCase("operation")){
            // A sender without the permission gets no message at all and falls through to the
            // return true below.
            if(player.hasPermission("infirmary.operation")){
                // Zero or two or more arguments all lead to the usage text instead of an action.
                if(args.length == 1){

                    // Yields null when no online player matches the name, which is checked right
                    // after.
                    Player user = player.getServer().getPlayer(args[0]);

                    if(user == null){
                        player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + ChatColor.YELLOW + "Could not find player.");
                        return true;
                    }

                    // 20 health points is a full health bar of ten hearts, and 20 is also the top
                    // of the food scale set on the next line.
                    user.setHealth(20);
                    user.setFoodLevel(20);
                    // Clears accumulated exhaustion, so activity done before the operation does
                    // not start draining the refilled food bar right away.
                    user.setExhaustion(0);
                    // Player.playEffect shows the effect only to the player it is called on, so
                    // here only the target sees it.
                    user.playEffect(user.getLocation(), Effect.POTION_BREAK, 1);
                    user.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + ChatColor.YELLOW + player.getName() + " operated on you and was successful.");
                    player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + ChatColor.YELLOW + " Your operation on " + user.getName() + "was successful.");

                }else{
                    // Reached when the argument count is not exactly one; the sender gets a usage
                    // block that points to /infirmary.
                    player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " Usage: " + ChatColor.GREEN + " /operation <player>");
                    player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " Alias: " + ChatColor.GREEN + "  /operate <player>");
                    player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " Effect: " + ChatColor.GREEN + "Sets player's health and food levels to 100%");
                    player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " For more info, check out " + ChatColor.GREEN + "/infirmary");
                }
            }
            // Returned whether or not the permission check passed.
            return true;
        }

        if(cmd.getName().equalsIgnoreCase("injection")){
            if(player.hasPermission("infirmary.injection")){
                if(args.length == 1){

                    Player user = player.getServer().getPlayer(args[0]);

                    if(user == null){
                        player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + ChatColor.YELLOW + "Could not find player.");
                        return true;
                    }

                    // Adds one health point, half a heart, capped at 20; a target at 19.5 ends at
                    // 20, and one at 12 ends at 13.
                    user.setHealth(Math.min(20, user.getHealth() + 1));
                    user.playEffect(user.getLocation(), Effect.POTION_BREAK, 1);
                    user.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + ChatColor.YELLOW + " You have been immunized by " + player.getName() + ".");
                    player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + ChatColor.YELLOW + " Immunization to" + user.getName() + "successful.");

                }else{
                    player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " Usage: " + ChatColor.GREEN + " /injection <player>");
                    player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " Alias: " + ChatColor.GREEN + "   /inject <player>");
                    player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " Alias: " + ChatColor.GREEN + "   /immunize <player>");
                    player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " Effect: " + ChatColor.GREEN + "Sets player's health level to 50%");
                    player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " For more info, check out " + ChatColor.GREEN + "/infirmary");
                }
            }
            return true;
        }

        if(cmd.getName().equalsIgnoreCase("medicine")){
            if(player.hasPermission("infirmary.medicine")){
                if(args.length == 1){

                    Player user = player.getServer().getPlayer(args[0]);

                    if(user == null){
                        player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + ChatColor.YELLOW + "Could not find player.");
                        return true;
                    }

                    // Adds five health points, two and a half hearts, capped at 20; a target at 17
                    // ends at 20, and one at 8 ends at 13.
                    user.setHealth(Math.min(20, user.getHealth() + 5));
                    user.playEffect(user.getLocation(), Effect.POTION_BREAK, 1);
                    user.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + ChatColor.YELLOW + " You have taken the medicine "
                            + "perscribed by Dr. " + player.getName() + ".");
                    player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + ChatColor.YELLOW + user.getName() + " has taken "
                            + "their medicine.");

                }else{
                    player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " Usage: " + ChatColor.GREEN + "/medicine <player>");
                    player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " Effect: " + ChatColor.GREEN + "Sets player's health level to 25%");
                    player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " For more info, check out " + ChatColor.GREEN + "/infirmary");
                }
            }
            return true;
        }

        if(cmd.getName().equalsIgnoreCase("malpractice")){
            if(player.hasPermission("infirmary.malpractice")){
                if(args.length == 1){

                    Player user = player.getServer().getPlayer(args[0]);

                    if(user == null){
                        player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + ChatColor.YELLOW + "Could not find player.");
                        return true;
                    }

                    // Sets health to one point, half a heart, and food to 1, leaving the target
                    // alive but close to death and starving.
                    user.setHealth(1);
                    user.setFoodLevel(1);
                    user.playEffect(user.getLocation(), Effect.POTION_BREAK, 1);
                    user.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + ChatColor.YELLOW + " You shouldn't have gone with the "
                            + "discount doctor. Dr. " + player.getName() + " isn't certified :P");
                    player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + ChatColor.YELLOW + " Malpractice on" + user.getName() + "was a success >:D");

                }else{
                    player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " Usage: " + ChatColor.GREEN + "/malpractice <player>");
                    player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " Effect: " + ChatColor.GREEN + "Almost kills player");
                    player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " For more info, check out " + ChatColor.GREEN + "/infirmary");
                }
            }
            return true;
        }

        if(cmd.getName().equalsIgnoreCase("breathe")){
            if(player.hasPermission("infirmary.breathe")){
                if(args.length == 1){

                    Player user = player.getServer().getPlayer(args[0]);

                    if(user == null){
                        player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + ChatColor.YELLOW + "Could not find player.");
                        return true;
                    }

                    // Remaining air is counted in ticks, and 300 is the default maximum, so this
                    // refills the breath bar shown underwater.
                    user.setRemainingAir(300);
                    user.playEffect(user.getLocation(), Effect.POTION_BREAK, 1);
                    user.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + ChatColor.YELLOW + player.getName() + " handed you an "
                            + "air tank. You took a breath.");
                    player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + ChatColor.YELLOW + user.getName() + "  breathed.");

                }else{
                    player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " Usage: " + ChatColor.GREEN + " /breate <player>");
                    player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " Alias: " + ChatColor.GREEN + "  /airtank <player>");
                    player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " Effect: " + ChatColor.GREEN + "Sets remaining air to full");
                    player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " For more info, check out " + ChatColor.GREEN + "/infirmary");
                }
            }
            return true;
        }

        // Moves ten health points, five hearts, from the sender to the target; the checks below
        // run in a fixed order, and each one that fails sends one message and stops.
        if(cmd.getName().equalsIgnoreCase("medic")){
            if(player.hasPermission("infirmary.medic")){
                if(args.length == 1){

                    Player user = player.getServer().getPlayer(args[0]);

                    // Targeting yourself is refused here along with unknown names, so a player
                    // cannot move health onto themselves; both cases share one message.
                    if(user == player || user == null){
                        player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + ChatColor.YELLOW + " You can't give them health!");
                        return true;
                    }

                    // Either side being in creative mode stops the transfer; the target is checked
                    // first, so if both are in creative only "They're in creative!" is sent.
                    if(user.getGameMode() == GameMode.CREATIVE){
                        player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " They're in creative!");
                        return true;
                    }

                    if(player.getGameMode() == GameMode.CREATIVE){
                        player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " You're in creative!");
                        return true;
                    }

                    // A donor at exactly 10 health is refused too, as the transfer would leave 0.
                    if(player.getHealth() - 10 <= 0){
                        player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " You're health will go below 0!");
                        return true;
                    }

                    // Only an exact 20 is refused; a target at 19.5 passes and gains only half a
                    // point, while the donor still loses the full ten.
                    if(user.getHealth() == 20){
                        player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " Their health is already at max!");
                        return true;
                    }

                    // The target's gain is capped at 20, but the donor always loses the full 10. A
                    // target at 15 ends at 20 while the donor still drops by 10.
                    user.setHealth(Math.min(20, user.getHealth() + 10));
                    user.playEffect(user.getLocation(), Effect.POTION_BREAK, 1);
                    // Runs after the target is healed; the check above keeps the donor above 0, so
                    // a donor at 14 ends at 4.
                    player.setHealth(player.getHealth() - 10);
                    // Each side sees the effect on their own client, since playEffect is called
                    // separately for the target and for the sender.
                    player.playEffect(player.getLocation(), Effect.POTION_BREAK, 1);
                    user.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + ChatColor.YELLOW + player.getName() + " gave "
                            + "you five hearts.");
                    player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + ChatColor.YELLOW + "You gave " + user.getName() +
                            " five hearts.");

                }else{
                    player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " Usage: " + ChatColor.GREEN + " /medic <player>");
                    player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " Effect: " + ChatColor.GREEN + " Players can give "
                            + "health to each other");
                    player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " For more info, check out " + ChatColor.GREEN + "/infirmary");
                }
            }
            return true;
        }

        // Food counterpart of /medic: it uses the same order of self, null, creative, donor-level
        // and full-target checks, and moves ten food points instead of health.
        if(cmd.getName().equalsIgnoreCase("delivery")){
            if(player.hasPermission("infirmary.delivery")){
                if(args.length == 1){

                    Player user = player.getServer().getPlayer(args[0]);

                    // As in /medic, a null result and the sender naming themselves share one
                    // refusal message.
                    if(user == player || user == null){
                        player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + ChatColor.YELLOW + " You can't use this deliver "
                                + "to them!");
                        return true;
                    }

                    if(user.getGameMode() == GameMode.CREATIVE){
                        player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " They're in creative!");
                        return true;
                    }

                    if(player.getGameMode() == GameMode.CREATIVE){
                        player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " You're in creative!");
                        return true;
                    }

                    // A donor at exactly 10 food is refused too, as the transfer would leave 0.
                    if(player.getFoodLevel() - 10 <= 0){
                        player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " You're food level will go below 0!");
                        return true;
                    }

                    // Food levels are whole numbers, so a target at 19 passes this check, gains
                    // one point and still costs the donor ten.
                    if(user.getFoodLevel() == 20){
                        player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " Their food level is already at max!");
                        return true;
                    }

                    // The receiver's gain is capped at 20, as in /medic.
                    user.setFoodLevel(Math.min(20, user.getFoodLevel() + 10));
                    user.playEffect(user.getLocation(), Effect.POTION_BREAK, 1);
                    // A donor at 15 food ends at 5; the check above means a donor must hold at
                    // least 11 food to get here.
                    player.setFoodLevel(player.getFoodLevel() - 10);
                    player.playEffect(player.getLocation(), Effect.POTION_BREAK, 1);
                    user.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + ChatColor.YELLOW + player.getName() + " gave "
                            + "you five food from their food bar.");
                    player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + ChatColor.YELLOW + "You gave " + user.getName() +
                            " five food from your food bar.");

                }else{
                    player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " Usage: " + ChatColor.GREEN + " /delivery <player>");
                    player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " Alias: " + ChatColor.GREEN + " /givefood <player>");
                    player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " Effect: " + ChatColor.GREEN + " Players can give "
                            + "food to each other");
                    player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " For more info, check out " + ChatColor.GREEN + "/infirmary");
                }
            }
            return true;
        }

        // Lists version, credits and every command; unlike the other branches, it takes no
        // arguments and ignores any that are given.
        if(cmd.getName().equalsIgnoreCase("infirmary")){
            if(player.hasPermission("infirmary.help")){

                player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + ChatColor.RED + " Version 1.0.4");
                player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " Coding by " + ChatColor.RED +
                        "PluginDev" + ChatColor.WHITE + ".");
                player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " Help from " + ChatColor.RED +
                        "HelperOne " + ChatColor.WHITE + "and " + ChatColor.RED + "HelperTwo" + ChatColor.WHITE + ".");
                // Sends an empty line to visually split the credits from the command list.
                player.sendMessage("");
                player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + ChatColor.RED + " Commands:");
                player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " Operation: " + ChatColor.GREEN +
                        "    /operation <player>");
                player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " Injection: " + ChatColor.GREEN +
                        "    /injection <player>");
                player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " Medicine: " + ChatColor.GREEN +
                        "     /medicine <player>");
                player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " Malpractice: " + ChatColor.GREEN +
                        " /malpractice <player>");
                player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " Breathe: " + ChatColor.GREEN +
                        "     /breathe <player>");
                player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " Medic: " + ChatColor.GREEN +
                        "        /medic <player>");
                player.sendMessage("[" + ChatColor.BLUE + "Infirmary" + ChatColor.WHITE + "]" + " Delivery: " + ChatColor.GREEN +
                        "    /delivery <player>");
            }
            return true;
        }

        // Reached only when the command name matches none of the branches above, which still
        // counts as handled.
        return true;
    }
}
