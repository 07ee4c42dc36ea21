/*
 * Builds a Brigadier command, travelers rendering followed by a debug name, for command sources
 * with permission level 2, and holds the static flags that command flips. Suggestions list the
 * fixed debug names plus one name_only entry for each registered location. On execution the value
 * is first checked against those location entries, which add or remove the lowercase location in
 * ENABLED_DEBUGS; otherwise the value picks one boolean field to invert. Every path replies with
 * the same translated update message and returns 0.
 */
package travelers;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.HashSet;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public class TravelersDebug {

    /**
     * Holds lowercase registered location names switched on through their _only command; running
     * the same command again removes the name.
     */
    public static final HashSet<String> ENABLED_DEBUGS = new HashSet<>();

    /**
     * greedyString takes the whole remaining input, spaces included, as debugType, and the
     * permission check applies before any suggestion or execution.
     */
    public static final LiteralArgumentBuilder<CommandSourceStack> debugCommand = Commands.literal("travelers").requires((source) -> source.hasPermission(2)).then(Commands.literal("rendering").then(Commands.argument("debugType", StringArgumentType.greedyString()).suggests((context, builder) -> {
        builder.suggest("path");
        builder.suggest("goal");
        builder.suggest("chunkrender");
        builder.suggest("collisionbox");
        builder.suggest("water");
        builder.suggest("chunkborder");
        builder.suggest("heightmap");
        builder.suggest("neighbours");
        builder.suggest("structures");
        builder.suggest("light");
        builder.suggest("worldgen");
        builder.suggest("solidface");
        builder.suggest("skylight");
        // The location suggestions are read from registeredLocations each time suggestions are
        // built, so names registered after the command was built still appear.
        for (String registeredLocation : TravelersMain.registeredLocations) {
            builder.suggest(registeredLocation.toLowerCase(Locale.ROOT) + "_only");
        }

        return builder.buildFuture();
    }).executes((context) -> {
        String value = context.getArgument("debugType", String.class);
        for (String registeredLocation : TravelersMain.registeredLocations) {
            // This match ignores case, so a location registered as Abc is toggled by abc_only or
            // ABC_ONLY alike; the switch below compares exactly.
            if (value.equalsIgnoreCase(registeredLocation.toLowerCase(Locale.ROOT) + "_only")) {
                if (ENABLED_DEBUGS.contains(registeredLocation.toLowerCase(Locale.ROOT)))
                    ENABLED_DEBUGS.remove(registeredLocation.toLowerCase(Locale.ROOT));
                else
                    ENABLED_DEBUGS.add(registeredLocation.toLowerCase(Locale.ROOT));
                context.getSource().sendSystemMessage(Component.literal("TL > ").withStyle(ChatFormatting.RED).append(Component.translatable("command.travelers.debug.update")).withStyle(ChatFormatting.GRAY));
                return 0;
            }
        }
        // Each case inverts one flag; debugVanilla is accepted here even though it is not among
        // the suggestions.
        switch (value) {
            case "debugVanilla" -> debugVanillaAnimals = !TravelersDebug.debugVanillaAnimals;
            case "skylight" -> debugSkyLight = !TravelersDebug.debugSkyLight;
            case "solidface" -> debugSolidFace = !TravelersDebug.debugSolidFace;
            case "worldgen" -> debugWorldGenAttempt = !TravelersDebug.debugWorldGenAttempt;
            case "light" -> debugLight = !TravelersDebug.debugLight;
            case "structures" -> debugStructures = !TravelersDebug.debugStructures;
            case "neighbours" -> debugNeighbors = !TravelersDebug.debugNeighbors;
            case "heightmap" -> debugHeightMap = !TravelersDebug.debugHeightMap;
            case "chunkborder" -> debugChunkBorder = !TravelersDebug.debugChunkBorder;
            case "water" -> debugWater = !TravelersDebug.debugWater;
            case "path" -> debugPath = !TravelersDebug.debugPath;
            case "goal" -> debugGoal = !TravelersDebug.debugGoal;
            case "chunkrender" -> debugChunkRender = !TravelersDebug.debugChunkRender;
            case "collisionbox" -> debugCollisionBox = !TravelersDebug.debugCollisionBox;
            // A value that matches nothing changes no flag but still gets the update message.
            default -> {
                context.getSource().sendSystemMessage(Component.literal("TL > ").withStyle(ChatFormatting.RED).append(Component.translatable("command.travelers.debug.update")).withStyle(ChatFormatting.GRAY));
                return 0;
            }
        }
        context.getSource().sendSystemMessage(Component.literal("TL > ").withStyle(ChatFormatting.RED).append(Component.translatable("command.travelers.debug.update")).withStyle(ChatFormatting.GRAY));

        return 0;
    })));

    /**
     * Only debugVanillaAnimals and debugPath start enabled; every other flag starts off until the
     * command toggles it.
     */
    public static boolean debugVanillaAnimals = true;
    public static boolean debugPath = true;
    public static boolean debugGoal = false;
    public static boolean debugWater = false;
    public static boolean debugChunkBorder = false;
    public static boolean debugHeightMap = false;
    public static boolean debugCollisionBox = false;
    public static boolean debugNeighbors = false;
    public static boolean debugStructures = false;
    public static boolean debugLight = false;
    public static boolean debugWorldGenAttempt = false;
    public static boolean debugSolidFace = false;
    public static boolean debugChunkRender = false;
    public static boolean debugSkyLight = false;

}
