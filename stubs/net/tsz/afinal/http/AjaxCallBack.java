// Stand-in for afinal's download callback (HTTP client).
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
    public void onLoading(long count, long current) {}

    public void onSuccess(T t) {}
}
