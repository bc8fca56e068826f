// Stand-in for the ad SDK, which no registry here serves: an error that tells its cause.
package com.vivo.mobilead.unified.base;

public class VivoAdError {
    private final String msg;

    public VivoAdError(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "VivoAdError: " + msg;
    }
}
