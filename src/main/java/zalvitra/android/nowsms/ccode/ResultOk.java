/*
 * Result whose value is fixed at 4 by the constructor.
 */
package zalvitra.android.nowsms.ccode;

public class ResultOk extends Result {

    public ResultOk() {
        value = 4;
    }

    @Override
    public int getValue() {
        return value;
    }
}
