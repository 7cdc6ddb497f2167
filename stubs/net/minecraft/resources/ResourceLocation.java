// Stand-in for Minecraft's ResourceLocation: a namespaced id under Minecraft's id rules.
package net.minecraft.resources;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public final class ResourceLocation {
    /** Sent as a length-prefixed UTF-8 string "namespace:path". */
    public static final StreamCodec<ByteBuf, ResourceLocation> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ResourceLocation decode(ByteBuf buf) {
            int length = ByteBufCodecs.VAR_INT.decode(buf);
            // A malformed id decodes to null in this stub, whereas Minecraft's codec parses with a
            // parse that throws.
            return ResourceLocation.tryParse(buf.readCharSequence(length, StandardCharsets.UTF_8).toString());
        }

        @Override
        public void encode(ByteBuf buf, ResourceLocation id) {
            byte[] bytes = id.toString().getBytes(StandardCharsets.UTF_8);
            ByteBufCodecs.VAR_INT.encode(buf, bytes.length);
            buf.writeBytes(bytes);
        }
    };

    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9/_.-]+")) {
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in id " + namespace + ":" + path);
        }
        return new ResourceLocation(namespace, path);
    }

    /** The id, or null when it breaks the id rules; without ':' the namespace is "minecraft". */
    public static ResourceLocation tryParse(String id) {
        int colon = id.indexOf(':');
        try {
            // An id starting with ':' gets an empty namespace and null here; Minecraft reads it as
            // "minecraft".
            return colon < 0 ? fromNamespaceAndPath("minecraft", id)
                : fromNamespaceAndPath(id.substring(0, colon), id.substring(colon + 1));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
