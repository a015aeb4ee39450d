// Stand-in for the afinal HTTP library's callback: the download's progress and result, called on
// the main thread. Subclasses override what they need.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
