/* Stand-in for the Amazon APS SDK (an ad service, not rebuilt): just what this project calls. */
package com.amazon.device.ads;

public class DTBAdNetworkInfo {
    public DTBAdNetworkInfo(DTBAdNetwork network) {
    }
}
