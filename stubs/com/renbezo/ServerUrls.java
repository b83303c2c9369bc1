package com.renbezo;

/** Stand-in for the offer wall SDK's server addresses: no wall server exists, so all are blank. */
final class ServerUrls {
    static final String ENTER_CALLBACK_URL = "";
    static final String AD_CLICK_URL = "";
    static final String AD_REQUEST_URL = "";
    static final String IMPORT_AD_CLICK_URL = "";
    static final String TOKEN_URL = "";

    private ServerUrls() {
    }
}
