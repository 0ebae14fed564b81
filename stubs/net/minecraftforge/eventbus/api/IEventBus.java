// Stand-in for Forge's IEventBus, not the real interface: the calls the mod and the game make.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    void register(Object target);

    <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> type, Consumer<T> listener);

    void post(Event event);
}
