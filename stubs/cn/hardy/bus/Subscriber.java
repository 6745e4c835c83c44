/* Stand-in for the cn.hardy.bus tag bus (a third-party library that cannot be had): what a tag's subscriber is told. */
package cn.hardy.bus;

public interface Subscriber<T> {
    void onEvent(BusEvent<T> event);

    void onError(BusException exception);
}
