package com.renbezo;

/**
 * Stand-in for the offer wall SDK's HTTP helper. The wall's server is not here and every
 * ServerUrls address is blank, so nothing is sent.
 */
final class HttpClient {
    private HttpClient() {
    }

    /** Sends nothing; there is no answer. */
    static String request(String url, String params) {
        return null;
    }
}
