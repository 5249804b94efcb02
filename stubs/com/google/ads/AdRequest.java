// Stand-in of the ad service's request: carries nothing, since the AdView stand-in loads no ad.
package com.google.ads;

public class AdRequest {
}
