/*
 * Result whose value is fixed at 0 by the constructor.
 */
package zalvitra.android.nowsms.ccode;

public class ResultNo extends Result {
    public ResultNo() {
        value = 0;
    }

    @Override
    public int getValue() {
        return value;
    }
}
