package me.ralderix.infirmary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Each command typed by a player, through plugin.yml and the stand-in server's loading and dispatch.
 */
public class MainTest{

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Server server;
    private Player alice, bob;

    @Before
    public void setUp() throws Exception{
        // With the temporary root as plugins folder, load gives the plug-in the data folder
        // root/Infirmary, and Metrics reads root/PluginMetrics/config.properties, the file written
        // below.
        server = new Server(folder.getRoot());
        // Players join as operators with 20 health, 20 food and 300 air, the stub's starting
        // values.
        alice = server.join("Alice");
        bob = server.join("Bob");
        File config = new File(folder.newFolder("PluginMetrics"), "config.properties");
        Files.writeString(config.toPath(), "opt-out=true\nurl=http://127.0.0.1:9\n");
        // The config must exist before load, since enabling the plug-in is what reads it.
        server.load(getClass().getClassLoader());
    }

    static List<String> text(CommandSender sender){
        // The pattern drops a section sign and the one character after it, so §a[Infirmary]§f hi
        // becomes [Infirmary] hi.
        return sender.messages.stream().map(message -> message.replaceAll("\u00a7.", "")).collect(Collectors.toList());
    }

    @Test
    public void operateRestoresHealthFoodAndExhaustion(){
        bob.setHealth(3);
        bob.setFoodLevel(4);
        bob.setExhaustion(2.5f);
        // The lower-case name still finds Bob, because the stub looks players up by lower-cased
        // name.
        server.dispatch(alice, "/operate bob");
        // Comparing the whole toString checks every field at once; health and exhaustion print as
        // 20.0 and 0.0 because they are a double and a float.
        assertEquals("Bob: health 20.0, food 20, air 300, exhaustion 0.0, SURVIVAL, op true", bob.toString());
        assertEquals(List.of("POTION_BREAK 1 at 0.0,64.0,0.0"), bob.effects);
        assertEquals(List.of("[Infirmary]Alice operated on you and was successful."), text(bob));
        assertEquals(List.of("[Infirmary] Your operation on Bobwas successful."), text(alice));
    }

    @Test
    public void immunizeAddsOneHealth(){
        bob.setHealth(10);
        server.dispatch(alice, "/immunize Bob");
        // 10 plus 1 gives 11; the 0 delta is needed because health is a double.
        assertEquals(11, bob.getHealth(), 0);
        assertEquals(1, bob.effects.size());
        assertEquals(List.of("[Infirmary] You have been immunized by Alice."), text(bob));
        assertEquals(List.of("[Infirmary] Immunization toBobsuccessful."), text(alice));
    }

    @Test
    public void medicineAddsFiveHealthUpToTwenty(){
        bob.setHealth(17);
        server.dispatch(alice, "/medicine Bob");
        // 17 plus 5 would be 22, so the result shows the cap at 20.
        assertEquals(20, bob.getHealth(), 0);
        assertEquals(1, bob.effects.size());
        assertEquals(List.of("[Infirmary] You have taken the medicine perscribed by Dr. Alice."), text(bob));
        assertEquals(List.of("[Infirmary]Bob has taken their medicine."), text(alice));
    }

    @Test
    public void malpracticeLeavesOneHealthAndFood(){
        server.dispatch(alice, "/malpractice Bob");
        assertEquals(1, bob.getHealth(), 0);
        assertEquals(1, bob.getFoodLevel());
        assertEquals(1, bob.effects.size());
        assertEquals(List.of("[Infirmary] You shouldn't have gone with the discount doctor. Dr. Alice isn't certified :P"), text(bob));
        assertEquals(List.of("[Infirmary] Malpractice onBobwas a success >:D"), text(alice));
    }

    @Test
    public void airtankFillsAir(){
        bob.setRemainingAir(0);
        server.dispatch(alice, "/airtank Bob");
        // The stub has no air getter, so air is read from toString; the trailing comma keeps a
        // value such as 3000 from matching.
        assertTrue(bob.toString().contains("air 300,"));
        assertEquals(1, bob.effects.size());
        assertEquals(List.of("[Infirmary]Alice handed you an air tank. You took a breath."), text(bob));
        assertEquals(List.of("[Infirmary]Bob  breathed."), text(alice));
    }

    @Test
    public void medicMovesTenHealth(){
        bob.setHealth(5);
        server.dispatch(alice, "/medic Bob");
        assertEquals(15, bob.getHealth(), 0);
        // Ten health moves: Bob goes from 5 to 15, and Alice from 20 to 10.
        assertEquals(10, alice.getHealth(), 0);
        assertEquals(1, bob.effects.size());
        assertEquals(1, alice.effects.size());
        assertEquals(List.of("[Infirmary]Alice gave you five hearts."), text(bob));
        assertEquals(List.of("[Infirmary]You gave Bob five hearts."), text(alice));
    }

    @Test
    public void givefoodMovesTenFoodUpToTwenty(){
        bob.setFoodLevel(15);
        server.dispatch(alice, "/givefood Bob");
        assertEquals(20, bob.getFoodLevel());
        // Bob stops at 20 instead of 15 plus 10, yet Alice still loses the full ten.
        assertEquals(10, alice.getFoodLevel());
        assertEquals(1, bob.effects.size());
        assertEquals(1, alice.effects.size());
        assertEquals(List.of("[Infirmary]Alice gave you five food from their food bar."), text(bob));
        assertEquals(List.of("[Infirmary]You gave Bob five food from your food bar."), text(alice));
    }

    @Test
    public void infirmaryListsVersionAndCommands(){
        server.dispatch(alice, "/infirmary whatever");
        List<String> lines = text(alice);
        assertEquals(12, lines.size());
        assertEquals("[Infirmary] Version 1.0.4", lines.get(0));
        assertEquals("[Infirmary] Delivery:     /delivery <player>", lines.get(11));
    }

    @Test
    public void consoleIsRefused(){
        CommandSender console = new CommandSender(server, "CONSOLE");
        bob.setHealth(5);
        server.dispatch(console, "/operation Bob");
        // Console messages are compared raw, so the colour code stays in the expected text.
        assertEquals(List.of("\u00a7cYou can only run Infirmary commands in-game. Console support will come soon."), console.messages);
        assertEquals(5, bob.getHealth(), 0);
    }

    @Test
    public void unknownPlayerWrongArgumentsAndMissingPermissionChangeNothing(){
        bob.setHealth(5);
        server.dispatch(alice, "/medicine Carol");
        assertEquals(List.of("[Infirmary]Could not find player."), text(alice));
        alice.messages.clear();
        server.dispatch(alice, "/injection");
        server.dispatch(alice, "/injection Bob Alice");
        assertEquals(10, alice.messages.size());
        // Both calls have a wrong argument count; between them they send ten lines, and the sixth
        // is the usage line.
        assertEquals("[Infirmary] Usage:  /injection <player>", text(alice).get(5));
        alice.messages.clear();
        // In the stub a non-operator lacks every permission, so the plug-in sends nothing and
        // changes nothing.
        alice.setOp(false);
        server.dispatch(alice, "/operation Bob");
        assertEquals(List.of(), alice.messages);
        assertEquals(5, bob.getHealth(), 0);
        assertTrue(bob.effects.isEmpty());
    }

    private void refused(String line, String reply){
        // toString covers health, food, air, exhaustion, game mode and op, some of which have no
        // getter, so the string serves as the full snapshot.
        String before = alice + " " + bob;
        alice.messages.clear();
        server.dispatch(alice, line);
        // The reply is matched right after the prefix, so callers pass it with its leading space.
        assertEquals(List.of("[Infirmary]" + reply), text(alice));
        assertEquals(before, alice + " " + bob);
        assertTrue(alice.effects.isEmpty() && bob.effects.isEmpty());
    }

    @Test
    public void medicRefusalsChangeNobody(){
        bob.setHealth(10);
        // Alice aiming at herself is refused.
        refused("/medic Alice", " You can't give them health!");
        bob.setGameMode(GameMode.CREATIVE);
        alice.setGameMode(GameMode.CREATIVE);
        // Each step below changes one condition, so only the next refusal applies: with both
        // players in creative, the target's mode is reported first.
        refused("/medic Bob", " They're in creative!");
        bob.setGameMode(GameMode.SURVIVAL);
        refused("/medic Bob", " You're in creative!");
        alice.setGameMode(GameMode.SURVIVAL);
        alice.setHealth(10);
        // 10 minus 10 leaves 0, which is already refused.
        refused("/medic Bob", " You're health will go below 0!");
        alice.setHealth(20);
        bob.setHealth(20);
        refused("/medic Bob", " Their health is already at max!");
    }

    @Test
    public void deliveryRefusalsChangeNobody(){
        bob.setFoodLevel(10);
        // An unknown target here gets this reply, not the Could not find player. reply that
        // /medicine gives.
        refused("/delivery Carol", " You can't use this deliver to them!");
        bob.setGameMode(GameMode.CREATIVE);
        alice.setGameMode(GameMode.CREATIVE);
        refused("/delivery Bob", " They're in creative!");
        bob.setGameMode(GameMode.SURVIVAL);
        refused("/delivery Bob", " You're in creative!");
        alice.setGameMode(GameMode.SURVIVAL);
        alice.setFoodLevel(9);
        refused("/delivery Bob", " You're food level will go below 0!");
        alice.setFoodLevel(20);
        bob.setFoodLevel(20);
        refused("/delivery Bob", " Their food level is already at max!");
    }
}
