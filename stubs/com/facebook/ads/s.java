// Facebook ads SDK stand-in: the native ad listener (called on the main thread).
package com.facebook.ads;

public interface s {
    void a(a_2 ad);

    void a(c_2 error);

    void b();

    void a();
}
