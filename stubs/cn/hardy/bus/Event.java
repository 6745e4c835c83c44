/* Stand-in for the cn.hardy.bus tag bus (a third-party library that cannot be had): an event with its tag and data. */
package cn.hardy.bus;

public class Event<T> implements BusEvent<T> {
    private final String tag;
    private final T data;

    public Event(String tag, T data) {
        this.tag = tag;
        this.data = data;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public T getData() {
        return data;
    }
}
