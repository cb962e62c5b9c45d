/*
 * Base type for an integer result code that subclasses set and expose.
 */
package zalvitra.android.nowsms.ccode;

public abstract class Result {
    protected int value;

    abstract public int getValue();
}
