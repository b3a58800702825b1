// Stand-in for the Tencent COS SDK (not served): the client's settings. The stand-in stores objects with the app's
// backend (ApiService.server()), so the region and scheme chosen here are kept but do not change where it goes.
package com.tencent.cos.xml;

public class CosXmlServiceConfig {

    final String region;
    final boolean https;

    private CosXmlServiceConfig(Builder builder) {
        region = builder.region;
        https = builder.https;
    }

    public static class Builder {
        private String region;
        private boolean https;

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder isHttps(boolean https) {
            this.https = https;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
