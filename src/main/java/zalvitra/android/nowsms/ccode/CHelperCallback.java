/*
 * Declares two no-argument callbacks, one for a failed request and one for a completed request.
 */
package zalvitra.android.nowsms.ccode;

public interface CHelperCallback {
	
	public void onRequestError();
	public void onRequestComplete();
	
}
