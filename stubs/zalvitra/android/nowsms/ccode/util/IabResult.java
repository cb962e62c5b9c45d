/*
 * Stand-in for the in-app billing helper's IabResult (Google Play's in-app billing sample code): the response code
 * of a billing call, 0 for success, with its message.
 */
package zalvitra.android.nowsms.ccode.util;

public class IabResult {
    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
