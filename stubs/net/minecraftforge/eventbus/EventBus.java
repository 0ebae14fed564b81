// Stand-in for Forge's EventBus, not the real class: delivers each posted event to the handlers of
// its type.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private final List<Consumer<Event>> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        // A Class passed in yields Class's own methods, so this stub registers none of its static
        // handlers, which Forge would register.
        for (Method method : target.getClass().getMethods()) {
            // Handlers with other parameter counts are skipped silently here, where Forge rejects
            // them.
            if (!method.isAnnotationPresent(SubscribeEvent.class) || method.getParameterCount() != 1) continue;
            Class<?> type = method.getParameterTypes()[0];
            listeners.add(event -> {
                if (type.isInstance(event)) invoke(method, target, event);
            });
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends GenericEvent<? extends F>, F> void addGenericListener(Class<F> type, Consumer<T> listener) {
        listeners.add(event -> {
            if (event instanceof GenericEvent && ((GenericEvent<?>) event).getGenericType() == type) listener.accept((T) event);
        });
    }

    @Override
    public void post(Event event) {
        for (Consumer<Event> listener : listeners) listener.accept(event);
    }

    private static void invoke(Method method, Object target, Event event) {
        try {
            method.invoke(target, event);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
