// Stand-in for the legacy AdMob SDK's ad type, handed to the listener.
package com.google.ads;

public interface Ad {
}
