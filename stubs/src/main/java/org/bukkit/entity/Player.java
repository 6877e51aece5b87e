// Stand-in for the Bukkit server API: an online player. Nothing here checks or clamps a value.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Effect;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender{
    public final List<String> effects = new ArrayList<>();
    private final Location location = new Location(0, 64, 0);
    private double health = 20;
    private int foodLevel = 20, remainingAir = 300;
    private float exhaustion;
    private GameMode gameMode = GameMode.SURVIVAL;

    public Player(Server server, String name){
        super(server, name);
    }

    public double getHealth(){
        return health;
    }

    /**
     * Bukkit throws IllegalArgumentException for health below zero or above the maximum; this stub
     * stores any value.
     */
    public void setHealth(double health){
        this.health = health;
    }

    public int getFoodLevel(){
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel){
        this.foodLevel = foodLevel;
    }

    public void setRemainingAir(int remainingAir){
        this.remainingAir = remainingAir;
    }

    public void setExhaustion(float exhaustion){
        this.exhaustion = exhaustion;
    }

    public GameMode getGameMode(){
        return gameMode;
    }

    public void setGameMode(GameMode gameMode){
        this.gameMode = gameMode;
    }

    public Location getLocation(){
        return location;
    }

    public void playEffect(Location location, Effect effect, int data){
        effects.add(effect + " " + data + " at " + location);
        System.out.println("effect for " + getName() + ": " + effects.get(effects.size() - 1));
    }

    public String toString(){
        return getName() + ": health " + health + ", food " + foodLevel + ", air " + remainingAir + ", exhaustion " + exhaustion
                + ", " + gameMode + ", op " + isOp();
    }
}
