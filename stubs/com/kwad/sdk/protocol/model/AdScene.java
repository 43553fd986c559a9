// Plain stand-in for the Kuaishou ad network's ad placement (not the real SDK).
package com.kwad.sdk.protocol.model;

public class AdScene {

    private final long posId;

    public AdScene(long posId) {
        this.posId = posId;
    }
}
