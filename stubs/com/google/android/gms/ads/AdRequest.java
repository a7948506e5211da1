// Stand-in for the ads SDK's AdRequest, which no registry here serves: it carries no targeting
// and only lets the app's ad calls run. See README.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
