package com.privomex.sujataro.util;

/** The shop's own PayUmoney settings, to be set here. */
public enum AppEnvironment {
    PRODUCTION;

    public String surl() { return ""; }
    public String furl() { return ""; }
    public String merchant_Key() { return ""; }
    public String merchant_ID() { return ""; }
    public String salt() { return ""; }
    public boolean debug() { return false; }
}
