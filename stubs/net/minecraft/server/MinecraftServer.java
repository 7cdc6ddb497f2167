// Stand-in for Minecraft's server: the integrated server of a single player world, or the
// in-process server a client joined by address. It knows its world folder and its players.
package net.minecraft.server;

import java.nio.file.Path;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path worldDir;
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldDir.resolve(resource.id()).normalize();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }
}
