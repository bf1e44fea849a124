// Stand-in for the Audience Network SDK's NativeAdListener: the answer to a native load.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
}
