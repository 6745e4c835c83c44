/* Stand-in for the cn.hardy.bus tag bus (a third-party library that cannot be had): a failure while delivering an event. */
package cn.hardy.bus;

public class BusException extends Exception {
    public BusException(Throwable cause) {
        super(cause);
    }
}
