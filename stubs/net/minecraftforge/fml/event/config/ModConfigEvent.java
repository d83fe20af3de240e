// Stand-in for the host (Forge), see README: posted on the mod bus when a config is loaded or edited.
package net.minecraftforge.fml.event.config;

import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.eventbus.api.bus.EventBus;

/**
 * Carries no config, unlike Forge's event, which gives it through getConfig().
 */
public abstract class ModConfigEvent {
    public static final class Loading extends ModConfigEvent {
        public static EventBus<Loading> getBus(BusGroup group) {
            return group.bus(Loading.class);
        }
    }

    public static final class Reloading extends ModConfigEvent {
        public static EventBus<Reloading> getBus(BusGroup group) {
            return group.bus(Reloading.class);
        }
    }
}
