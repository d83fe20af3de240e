// Stand-in for the host (Forge), see README: records what a mod registers; the launcher acts on it.
package net.minecraftforge.fml.javafmlmod;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.fml.config.ModConfig;

public final class FMLJavaModLoadingContext {
    private final BusGroup modBusGroup = new BusGroup();
    private final Map<ModConfig.Type, ForgeConfigSpec> configs = new LinkedHashMap<>();
    private final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();

    public BusGroup getModBusGroup() {
        return modBusGroup;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        // Only stores the spec by type, a later one replacing it; Forge instead builds and tracks
        // a ModConfig with its own file.
        configs.put(type, spec);
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<? extends T> extension) {
        extensionPoints.put(point, extension);
    }

    public Map<ModConfig.Type, ForgeConfigSpec> configs() {
        return configs;
    }

    /** The registered extension, or null. */
    public <T> T extension(Class<T> point) {
        Supplier<?> supplier = extensionPoints.get(point);
        return supplier == null ? null : point.cast(supplier.get());
    }
}
