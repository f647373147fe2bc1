// Stand-in for RongCloud's io.rong.eventbus.EventBus: hands every call on to greenrobot EventBus 2.4.0.
package io.rong.eventbus;

public class EventBus {

    private static final EventBus DEFAULT = new EventBus(de.greenrobot.event.EventBus.getDefault());

    private final de.greenrobot.event.EventBus bus;

    private EventBus(de.greenrobot.event.EventBus bus) {
        this.bus = bus;
    }

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void registerSticky(Object subscriber) {
        bus.registerSticky(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }

    public void postSticky(Object event) {
        bus.postSticky(event);
    }

    public void removeAllStickyEvents() {
        bus.removeAllStickyEvents();
    }
}
