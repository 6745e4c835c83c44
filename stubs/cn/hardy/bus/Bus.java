/* Stand-in for the cn.hardy.bus tag bus (a third-party library that cannot be had): posts an event to the subscribers MessageBus holds for its tag. */
package cn.hardy.bus;

public class Bus {
    private static final Bus DEFAULT = new Bus();

    public static Bus getDefault() {
        return DEFAULT;
    }

    public void post(BusEvent event) {
        MessageBus.getInstance().dispatch(event);
    }
}
