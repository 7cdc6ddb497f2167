// The start: plays NeoForge's and Minecraft's part for the mod, and no more. It loads the mod as
// NeoForge does (mod bus, @Mod classes for this dist, payload and key registration), then takes
// host actions from standard input, one per line, and prints what comes of each.
package host;

import com.zaltabex.tensura_keybinding.TensuraKeybinding;
import com.zaltabex.tensura_keybinding.TensuraKeybindingClient;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.manascore.skill.impl.SkillStorage;
import io.github.manasmods.tensura.ability.skill.Skill;
import io.github.manasmods.tensura.ability.skill.resist.ResistSkill;
import io.github.manasmods.tensura.client.TensuraKeybinds;
import io.github.manasmods.tensura.client.screen.MainScreen;
import io.github.manasmods.tensura.storage.TensuraStorages;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Holds one game session at a time. load builds the mod bus and the key list, enterWorld or join
 * connects a player, and key, tick and show drive the client and read it back; main passes each
 * input line to act. connect sets server, serverPlayer and minecraft.player together, and leave
 * clears them together. The learn, forget, slot, cooldown and abilities actions act on
 * serverPlayer, which is null until world or join has run.
 */
public final class ExampleHost {
    /** The classes a NeoForge scan of the mod's jar finds with @Mod. */
    private static final Class<?>[] MOD_CLASSES = {TensuraKeybinding.class, TensuraKeybindingClient.class};

    /**
     * Minecraft.getInstance() is the process-wide client, so its player, screen and server fields
     * outlive any one host; load resets the player and the screen for that reason.
     */
    public final Minecraft minecraft = Minecraft.getInstance();
    /**
     * Key mappings the mod added during load, in the order they were registered; on a
     * dedicated-server load the key event is never posted, so no mod adds anything to it.
     */
    public final List<KeyMapping> keyMappings;
    /**
     * Root directory: worlds go under saves/<name>, and every joined server shares the server
     * directory.
     */
    private final Path gameDir;
    /** The player of this game: a new one each start, so no skills are carried over from another. */
    private final UUID playerId = UUID.randomUUID();
    /**
     * Set by connect and cleared by leave, together with serverPlayer and minecraft.player.
     */
    public MinecraftServer server;
    public ServerPlayer serverPlayer;

    private ExampleHost(Path gameDir, List<KeyMapping> keyMappings) {
        this.gameDir = gameDir;
        this.keyMappings = keyMappings;
    }

    /** Starts the game in the directory as the dist and loads the mod. */
    public static ExampleHost load(Path gameDir, Dist dist) throws Exception {
        // The dist is set first, so it already holds when the mod classes are constructed further
        // down.
        FMLEnvironment.dist = dist;
        FMLPaths.loadAbsolutePaths(gameDir);
        // Clears the player, screen and pressed keys that an earlier load in the same JVM may have
        // left in this shared state, so each load starts with no world and no key held.
        Minecraft.getInstance().player = null;
        Minecraft.getInstance().setScreen(null);
        KeyMapping.releaseAll();
        String modId;
        // The mod id is the first quoted value after modId = in the jar's neoforge.mods.toml; for
        // example, a line modId = "abc" gives abc. A file with no such line stops the load.
        try (InputStream toml = ExampleHost.class.getResourceAsStream("/META-INF/neoforge.mods.toml")) {
            Matcher matcher = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(toml.readAllBytes(), StandardCharsets.UTF_8));
            if (!matcher.find()) throw new IllegalStateException("neoforge.mods.toml names no mod");
            modId = matcher.group(1);
        }
        // Translations for minecraft are loaded first and then the mod's, before any mod code
        // runs.
        Component.loadLanguage("minecraft");
        Component.loadLanguage(modId);
        TensuraKeybinds.NEXT_ABILITY_MODE.getName(); // Tensura is loaded first, with its keys.

        // Each load gets a new mod bus, so mod instances from an earlier load never receive this
        // load's registration events.
        IEventBus modBus = BusBuilder.builder().build();
        for (Class<?> modClass : MOD_CLASSES) {
            Mod mod = modClass.getAnnotation(Mod.class);
            // A class is built only when its @Mod value matches the toml id and its dist list
            // contains this dist. With DEDICATED_SERVER, a class that lists only CLIENT is
            // skipped. Each class needs a public constructor that takes an IEventBus.
            if (mod.value().equals(modId) && Arrays.asList(mod.dist()).contains(dist)) {
                modClass.getConstructor(IEventBus.class).newInstance(modBus);
            }
        }
        // Payload handlers are registered on both dists, which is why a dedicated-server load
        // still handles key actions (SkillLostTest).
        modBus.post(new RegisterPayloadHandlersEvent());
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        // The event object exists on both dists but is posted only on the client, so a server load
        // returns its registered list without any mod having added to it.
        if (dist == Dist.CLIENT) modBus.post(keys);
        return new ExampleHost(gameDir, keys.registered);
    }

    /**
     * A singleplayer world: the server is rooted at saves/<name> and there is no ServerData.
     */
    public void enterWorld(String name) {
        connect(new MinecraftServer(gameDir.resolve("saves").resolve(name)), null);
    }

    /**
     * The ServerData address is the only thing that tells joined servers apart; PersistenceTest
     * expects per-server bindings to be saved in a file named after it.
     */
    public void join(String address) {
        connect(new MinecraftServer(gameDir.resolve("server")), new ServerData("Minecraft Server", address));
    }

    /**
     * The old session is left first. The player is then put on the server's list before the client
     * fields are set, and LoggingIn is posted last, so its listeners see currentServer,
     * connectedServer and player already filled in.
     */
    private void connect(MinecraftServer target, ServerData serverData) {
        leave();
        server = target;
        // Both the server player and the client player use this host's playerId.
        serverPlayer = new ServerPlayer(playerId);
        server.getPlayerList().placeNewPlayer(serverPlayer);
        minecraft.currentServer = serverData;
        minecraft.connectedServer = server;
        minecraft.player = new LocalPlayer(playerId);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
    }

    public void leave() {
        // Does nothing when no player is connected, so it can run before any connect or twice in a
        // row.
        if (minecraft.player == null) return;
        // LoggingOut is posted while player, server and currentServer are still set, so listeners
        // can still read them; the fields are cleared afterwards.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        server.getPlayerList().remove(serverPlayer);
        minecraft.setScreen(null);
        minecraft.player = null;
        minecraft.connectedServer = null;
        minecraft.currentServer = null;
        server = null;
    }

    /**
     * These are the skills of the server-side player, so a session must be connected.
     */
    public SkillStorage skills() {
        return SkillAPI.getSkillsFrom(serverPlayer);
    }

    /** Registers the skill if new (named from its path) and teaches it to the player. */
    public void learn(String id, int modes, Skill.SkillType type) {
        ResourceLocation skillId = ResourceLocation.tryParse(id);
        // The display name is built from the id's path by capitalising each underscore-separated
        // word: tensura:fire_breath gives fire_breath, then [fire, breath], then "Fire Breath".
        String[] words = skillId.getPath().split("_");
        for (int i = 0; i < words.length; i++) words[i] = words[i].substring(0, 1).toUpperCase(Locale.ROOT) + words[i].substring(1);
        Component name = Component.literal(String.join(" ", words));
        // computeIfAbsent keeps the first registration for an id, so learning the same id again
        // reuses its original modes, type and name. RESISTANCE builds a ResistSkill and every
        // other type builds a Skill.
        ManasSkill skill = SkillAPI.getSkillRegistry().computeIfAbsent(skillId, key -> type == Skill.SkillType.RESISTANCE
            ? new ResistSkill(key, modes, name) : new Skill(type, key, modes, name));
        skills().learnSkill(skill);
    }

    /** Puts a skill and mode into Tensura ability slot n (1..3); "-" empties it. */
    public void abilitySlot(int n, String id, int mode) {
        ManasSkill skill = SkillAPI.getSkillRegistry().get(ResourceLocation.tryParse(id));
        // Slots are 1..3 here but 0-based in storage: slot 2 is index 1. An id with no registered
        // skill gives a null skill, and that null is what empties the slot.
        TensuraStorages.getAbilityFrom(serverPlayer).setAbilitySlot(n - 1, skill, mode);
    }

    public void coolDown(String id, int mode, int seconds) {
        // The cooldown goes on the player's learned instance of the skill. A skill that is not
        // learned makes orElseThrow throw NoSuchElementException, which main reports.
        skills().getSkill(ResourceLocation.tryParse(id)).orElseThrow().setCoolDown(mode, seconds);
    }

    /** Sets the key of that name down or up, then runs a client and a server tick. */
    public void key(String name, boolean down) {
        // Only the first letter counts, upper-cased: "k" and "kick" both set K. The tick that
        // follows lets the mod's tick handlers see the change.
        KeyMapping.set(name.toUpperCase(Locale.ROOT).charAt(0), down);
        tick();
    }

    public void tick() {
        // The client tick always runs first. The server tick runs only while a server is
        // connected.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        if (server != null) NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
    }

    /** Renders the open screen with the mouse at x y, or the HUD when none is open; returns what was drawn. */
    public List<String> show(int mouseX, int mouseY) {
        // The mouse position reaches only the open screen; the HUD event gets none. Whatever the
        // graphics recorded is returned as text lines.
        GuiGraphics graphics = new GuiGraphics();
        if (minecraft.screen != null) {
            minecraft.screen.renderWithTooltip(graphics, mouseX, mouseY, 0);
        } else {
            NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        }
        return graphics.drawn;
    }

    private void act(String[] words) {
        // Missing arguments throw ArrayIndexOutOfBoundsException and bad numbers throw
        // NumberFormatException; main catches both and keeps reading.
        switch (words[0]) {
            case "world" -> enterWorld(words[1]);
            case "join" -> join(words[1]);
            case "leave" -> leave();
            case "learn" -> learn(words[1], Integer.parseInt(words[2]),
                Skill.SkillType.valueOf(words.length > 3 ? words[3].toUpperCase(Locale.ROOT) : "COMMON"));
            case "forget" -> skills().forgetSkill(ResourceLocation.tryParse(words[1]));
            // The mode defaults to 0 when it is left out.
            case "slot" -> abilitySlot(Integer.parseInt(words[1]), words[2], words.length > 3 ? Integer.parseInt(words[3]) : 0);
            case "cooldown" -> coolDown(words[1], Integer.parseInt(words[2]), Integer.parseInt(words[3]));
            case "down", "up" -> key(words[1], words[0].equals("down"));
            case "tick" -> {
                // "tick 5" runs five ticks, "tick" runs one, and "tick 0" or a negative count runs
                // none.
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) tick();
            }
            case "main" -> minecraft.setScreen(new MainScreen());
            // Both click and scroll need an open screen. Clicks use button 0. A scroll has no
            // horizontal amount, and its vertical amount defaults to -1.
            case "click" -> minecraft.screen.mouseClicked(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0);
            case "scroll" -> minecraft.screen.mouseScrolled(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0,
                words.length > 3 ? Double.parseDouble(words[3]) : -1);
            case "close" -> minecraft.setScreen(null);
            // The coordinates are used only when both are given; "show 5" renders at -1,-1.
            case "show" -> show(words.length > 2 ? Integer.parseInt(words[1]) : -1, words.length > 2 ? Integer.parseInt(words[2]) : -1)
                .forEach(line -> System.out.println("  " + line));
            case "abilities" -> System.out.println("host: ability slots " + TensuraStorages.getAbilityFrom(serverPlayer).getAbilitySlots());
            default -> System.out.println("host: unknown action " + words[0]);
        }
    }

    /** Usage: ExampleHost [game directory], then actions on standard input. */
    public static void main(String[] args) throws Exception {
        // The simple logger writes at debug level to standard output, so mod log lines appear in
        // order with the host's own output. Netty is kept at info.
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "debug");
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setProperty("org.slf4j.simpleLogger.showThreadName", "false");
        System.setProperty("org.slf4j.simpleLogger.log.io.netty", "info");
        // With no argument, the game directory is run, relative to the working directory.
        ExampleHost host = load(Path.of(args.length > 0 ? args[0] : "run"), Dist.CLIENT);
        host.keyMappings.forEach(key -> System.out.println("host: key mapping " + key.getName() + " = " + key.getTranslatedKeyMessage().getString()));
        System.out.println("host: payloads to server " + net.neoforged.neoforge.network.registration.PayloadRegistrar.TO_SERVER.keySet()
            + ", to client " + net.neoforged.neoforge.network.registration.PayloadRegistrar.TO_CLIENT.keySet());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            // Blank lines and lines starting with # are skipped without being echoed.
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            // The screen is compared by identity, so opening a new instance of the same screen
            // class is still reported as a change.
            Screen before = host.minecraft.screen;
            try {
                host.act(line.trim().split("\\s+"));
            } catch (RuntimeException e) {
                System.out.println("host: cannot do that: " + e);
            }
            if (host.minecraft.screen != before) {
                System.out.println("host: screen " + (host.minecraft.screen == null ? "closed" : host.minecraft.screen.getTitle().getString()));
            }
            if (host.minecraft.player != null) {
                // The player's shown messages are printed and then cleared, so each one appears
                // once, after the action that caused it.
                host.minecraft.player.shown.forEach(message -> System.out.println("host: " + message));
                host.minecraft.player.shown.clear();
                if (line.startsWith("down") || line.startsWith("up")) {
                    List<String> held = new ArrayList<>();
                    // Each held entry is {ability slot, mode}, as the printed text labels them.
                    host.skills().getHeldSkills().forEach((id, hold) -> held.add(id + " on ability slot " + hold[0] + " mode " + hold[1]));
                    System.out.println("host: holding " + (held.isEmpty() ? "nothing" : String.join(", ", held)));
                }
            }
        }
        // At end of input, a session that is still open is left, so LoggingOut is posted.
        host.leave();
    }
}
