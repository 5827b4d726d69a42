// Facebook ads SDK stand-in: an ad error as the app's listeners get it.
package com.facebook.ads;

public final class c_2 {
    public final int a;
    public final String b;

    public c_2(int code, String message) {
        a = code;
        b = message;
    }
}
