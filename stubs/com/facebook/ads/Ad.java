// Facebook ads SDK stand-in: the common type of its ads.
package com.facebook.ads;

public interface Ad {
}
