// Stand-in for io.fabric.sdk.android.Fabric (Fabric SDK, not served here): accepts the set-up calls and does nothing else.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private Fabric() {
    }

    public static Fabric with(Fabric fabric) {
        return fabric;
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder kits(Kit... kits) {
            return this;
        }

        public Builder appIdentifier(String appIdentifier) {
            return this;
        }

        public Fabric build() {
            return new Fabric();
        }
    }
}
