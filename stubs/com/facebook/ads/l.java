// Facebook ads SDK stand-in: the interstitial ad listener (called on the main thread).
package com.facebook.ads;

public interface l {
    void a(a_2 ad);

    /** The ad failed to load or to show. */
    void a(c_2 error);

    void d();

    void e();

    /** The ad was clicked. */
    void a();

    /** The ad's impression was logged. */
    void b();
}
