// Stand-in for Facebook Audience Network (not rebuilt here): a native ad, of which none is ever served.
package com.facebook.ads;

public class NativeAd {
}
