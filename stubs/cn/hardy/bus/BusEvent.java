/* Stand-in for the cn.hardy.bus tag bus (a third-party library that cannot be had): an event posted under a tag. */
package cn.hardy.bus;

public interface BusEvent<T> {
    String getTag();

    T getData();
}
