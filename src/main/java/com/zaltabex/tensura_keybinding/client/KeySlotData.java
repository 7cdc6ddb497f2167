package com.zaltabex.tensura_keybinding.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zaltabex.tensura_keybinding.TensuraKeybinding;

import io.github.manasmods.manascore.skill.impl.SkillStorage;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Persists the three (skill, mode) bindings the player assigns to the binding keys, per world
 * in single player and per server in multiplayer.
 *
 * <ul>
 *   <li>Single player   {@code <world dir>/tensura_keybinding-client.json}</li>
 *   <li>Multiplayer     {@code <config>/tensura_keybinding/servers/<ip>.json}</li>
 * </ul>
 *
 * When the per-world file does not exist yet, the global
 * {@code <config>/tensura_keybinding-client.json} is migrated into it if present.
 */
public final class KeySlotData {
    /**
     * This also sets the size of KeySlotHandler's per-slot arrays and the number of entries load
     * reads.
     */
    public static final int SLOT_COUNT = 3;

    private static final String FILE_NAME = "tensura_keybinding-client.json";

    /** Global file in the config directory that is migrated into a new per-world file. */
    private static final String LEGACY_FILE_NAME = "tensura_keybinding-client.json";
    /** Name the global file is renamed to after migration. */
    private static final String MIGRATED_FILE_NAME = "tensura_keybinding-client.json.migrated";

    /**
     * The file holds a JSON array of SLOT_COUNT elements, null for an empty slot, e.g.
     * [{"skillId": "a:b", "mode": 1}, null, null].
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    @SuppressWarnings("unused") // fields are read and written by Gson
    public static final class SlotEntry {
        /**
         * Stored as raw text. Text that ResourceLocation.tryParse rejects stays in the slot but is
         * ignored by press and release.
         */
        public String skillId;
        /**
         * set and setMode clamp this to 0 or more. load does not clamp, so a value read from the
         * file is kept as written.
         */
        public int    mode;

        public SlotEntry() {
        }

        public SlotEntry(final String skillId, final int mode) {
            this.skillId = skillId;
            this.mode = mode;
        }

    }

    /** Current bindings, indexed by slot; {@code null} marks an empty slot. */
    private static final SlotEntry[] SLOTS = new SlotEntry[SLOT_COUNT];

    /** Storage path for the current world, or {@code null} when not bound. */
    private static Path currentFile;

    private KeySlotData() {
    }

    /** Returns the slot's binding, or null if the slot is empty or out of range. */
    public static SlotEntry get(final int index) {
        return index >= 0 && index < SLOT_COUNT ? SLOTS[index] : null;
    }

    /** Assigns a skill and mode to the slot and saves immediately. */
    public static void set(final int index, final String skillId, final int mode) {
        if (index < 0 || index >= SLOT_COUNT) return;
        // A negative mode is stored as 0. Every change rewrites the whole file.
        SLOTS[index] = new SlotEntry(skillId, Math.max(0, mode));
        save();
    }

    public static void clear(final int index) {
        if (index < 0 || index >= SLOT_COUNT) return;
        SLOTS[index] = null;
        save();
    }

    /** Changes the mode of a bound slot and saves. */
    public static void setMode(final int index, final int mode) {
        final SlotEntry entry = get(index);
        if (entry == null) return;
        entry.mode = Math.max(0, mode);
        save();
    }

    /**
     * Clears every slot bound to the given skill.
     */
    public static void clearSkill(final ResourceLocation skillId) {
        if (skillId == null) return;
        boolean changed = false;
        for (int i = 0; i < SLOT_COUNT; i++) {
            final SlotEntry entry = SLOTS[i];
            // Ids are compared after parsing. A stored id without a namespace matches the
            // minecraft namespace, and an unparseable id never matches.
            if (entry != null && entry.skillId != null && skillId.equals(ResourceLocation.tryParse(entry.skillId))) {
                SLOTS[i] = null;
                changed = true;
            }
        }
        if (changed) {
            save();
            TensuraKeybinding.LOGGER.debug("[KeySlot] cleared slots for lost skill {}", skillId);
        }
    }

    /**
     * Clears slots whose skill id is invalid or not among the given skills. Does nothing when
     * no skills are learned.
     */
    public static void reconcileWith(final SkillStorage skills) {
        if (skills == null || skills.getLearnedSkills().isEmpty()) return;
        boolean changed = false;
        for (int i = 0; i < SLOT_COUNT; i++) {
            final SlotEntry entry = SLOTS[i];
            if (entry == null || entry.skillId == null) continue;
            final ResourceLocation skillId = ResourceLocation.tryParse(entry.skillId);
            // Unlike clearSkill, this also clears slots whose id cannot be parsed.
            if (skillId == null || skills.getSkill(skillId).isEmpty()) {
                SLOTS[i] = null;
                changed = true;
            }
        }
        if (changed) save();
    }

    /**
     * Binds to the file of the current single player world or multiplayer server, updates
     * {@link #currentFile} and loads its slots.
     */
    public static void bindToCurrentWorld() {
        final Path path = resolveCurrentFile();
        // currentFile is set before load and migration so that migrateLegacyConfig's save writes
        // to the new file. The previous world's bindings are not saved here; unbind does that.
        currentFile = path;
        reset();
        if (path == null) {
            TensuraKeybinding.LOGGER.warn("Could not determine a per-world config path for Tensura key slots");
            return;
        }
        // This is checked before load. Migration only runs when no per-world file exists, so an
        // existing but unreadable file is never replaced by the global one.
        final boolean existed = Files.isRegularFile(path);
        load(path);
        if (!existed) migrateLegacyConfig();
        TensuraKeybinding.LOGGER.debug("Loaded Tensura key slots from {}", path);
    }

    /** Saves, unbinds from the file and empties all slots. */
    public static void unbind() {
        // Must run before currentFile is cleared, because save does nothing without a path.
        save();
        currentFile = null;
        reset();
    }

    /**
     * Resolves the file for the current world: inside the world directory in single player,
     * or {@code <config>/tensura_keybinding/servers/<key>.json} for a multiplayer server.
     */
    private static Path resolveCurrentFile() {
        final Minecraft minecraft = Minecraft.getInstance();
        final MinecraftServer integratedServer = minecraft.getSingleplayerServer();
        if (integratedServer != null) {
            return integratedServer.getWorldPath(LevelResource.ROOT).resolve(FILE_NAME);
        }
        final ServerData serverData = minecraft.getCurrentServer();
        if (serverData == null) return null;

        // Prefer the server address; fall back to the server name.
        String key = serverData.ip;
        if (key == null || key.isBlank()) key = serverData.name;
        // Every server with neither an address nor a name shares this one file.
        if (key == null || key.isBlank()) key = "_unknown";
        // Replace every character other than letters, digits, '.', '_' and '-' so the key is a safe file name.
        key = key.replaceAll("[^A-Za-z0-9._-]", "_");

        return FMLPaths.CONFIGDIR.get()
                .resolve(TensuraKeybinding.MODID)
                .resolve("servers")
                .resolve(key + ".json");
    }

    /**
     * Loads the global {@code tensura_keybinding-client.json}, saves it to the current file and
     * renames the global file.
     */
    private static void migrateLegacyConfig() {
        final Path legacy = FMLPaths.CONFIGDIR.get().resolve(LEGACY_FILE_NAME);
        if (!Files.isRegularFile(legacy)) return;
        // On a failed read nothing is written. The per-world file stays missing, so migration is
        // tried again on the next bind.
        if (!load(legacy)) return;
        save(); // Write the loaded bindings to the current file.
        try {
            // The move fails if the .migrated name already exists. The bindings are already saved
            // by then, and the global file stays to be migrated into the next new world.
            Files.move(legacy, legacy.resolveSibling(MIGRATED_FILE_NAME));
            TensuraKeybinding.LOGGER.info("Migrated legacy Tensura key slot config to {}", currentFile);
        } catch (final Exception exception) {
            TensuraKeybinding.LOGGER.warn("Migrated Tensura key slots but failed to archive {}", legacy, exception);
        }
    }

    /**
     * Reads {@code path} into SLOTS, leaving entries without a skill id empty. Returns true if the
     * file was read, false if it is missing, empty or could not be parsed.
     */
    private static boolean load(final Path path) {
        // Slots are emptied first, so a missing, empty or unparseable file leaves every slot
        // empty.
        reset();
        if (!Files.isRegularFile(path)) return false;
        try (final Reader reader = Files.newBufferedReader(path)) {
            final SlotEntry[] loaded = GSON.fromJson(reader, SlotEntry[].class);
            if (loaded == null) return false;
            for (int i = 0; i < SLOT_COUNT; i++) {
                // Entries past SLOT_COUNT are ignored. A shorter array leaves the trailing slots
                // empty.
                final SlotEntry entry = i < loaded.length ? loaded[i] : null;
                // Only entries with a non-blank skill id count as bound.
                SLOTS[i] = entry != null && entry.skillId != null && !entry.skillId.isBlank() ? entry : null;
            }
            return true;
        } catch (final Exception exception) {
            TensuraKeybinding.LOGGER.warn("Failed to load Tensura key slots from {}", path, exception);
            return false;
        }
    }

    public static void save() {
        final Path path = currentFile;
        if (path == null) return;
        try {
            // Creates config/tensura_keybinding/servers the first time a server file is written.
            Files.createDirectories(path.getParent());
            try (final Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(SLOTS, writer);
            }
        } catch (final Exception exception) {
            TensuraKeybinding.LOGGER.warn("Failed to save Tensura key slots to {}", path, exception);
        }
    }

    private static void reset() {
        for (int i = 0; i < SLOT_COUNT; i++) {
            SLOTS[i] = null;
        }
    }
}
