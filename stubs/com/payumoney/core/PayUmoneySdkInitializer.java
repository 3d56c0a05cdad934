// Stand-in for PayUmoney SDK payment parameters (billing service, not rebuilt).
package com.payumoney.core;

import java.util.HashMap;

/**
 * Collects payment settings into a string map under fixed keys. build copies the builder's map,
 * and setMerchantHash adds the "hash" entry to that built copy, so later builder calls never
 * change it.
 */
public class PayUmoneySdkInitializer {

    public static class PaymentParam {
        private final HashMap<String, String> params;

        PaymentParam(HashMap<String, String> params) {
            this.params = params;
        }

        public HashMap<String, String> getParams() {
            return params;
        }

        public void setMerchantHash(String hash) {
            params.put("hash", hash);
        }

        public static class Builder {
            private final HashMap<String, String> p = new HashMap<>();

            private Builder put(String key, String value) {
                p.put(key, value);
                return this;
            }

            public Builder setAmount(String v) { return put("amount", v); }
            public Builder setTxnId(String v) { return put("txnid", v); }
            public Builder setPhone(String v) { return put("phone", v); }
            public Builder setProductName(String v) { return put("productInfo", v); }
            public Builder setFirstName(String v) { return put("firstName", v); }
            public Builder setEmail(String v) { return put("email", v); }
            public Builder setsUrl(String v) { return put("surl", v); }
            public Builder setfUrl(String v) { return put("furl", v); }
            public Builder setUdf1(String v) { return put("udf1", v); }
            public Builder setUdf2(String v) { return put("udf2", v); }
            public Builder setUdf3(String v) { return put("udf3", v); }
            public Builder setUdf4(String v) { return put("udf4", v); }
            public Builder setUdf5(String v) { return put("udf5", v); }
            public Builder setIsDebug(boolean v) { return put("debug", String.valueOf(v)); }
            public Builder setKey(String v) { return put("key", v); }
            public Builder setMerchantId(String v) { return put("merchantId", v); }

            public PaymentParam build() {
                return new PaymentParam(new HashMap<>(p));
            }
        }
    }
}
