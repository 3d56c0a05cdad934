// Stand-in for PayUmoney SDK config (billing service, not rebuilt): settings are ignored.
package com.payumoney.core;

public class PayUmoneyConfig {
    private static final PayUmoneyConfig instance = new PayUmoneyConfig();

    public static PayUmoneyConfig getInstance() {
        return instance;
    }

    public void setDoneButtonText(String text) {
    }

    public void setPayUmoneyActivityTitle(String title) {
    }

    public void disableExitConfirmation(boolean disable) {
    }
}
