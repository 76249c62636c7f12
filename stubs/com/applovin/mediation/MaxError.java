// Stand-in for AppLovin MAX (com.applovin; an ad network, not rebuilt): a load or display error. A load ends with NO_FILL only when a test sets NoFill.always.
package com.applovin.mediation;

public interface MaxError {
    int NO_FILL = 204;

    int getCode();

    String getMessage();

    MaxError NO_FILL_ERROR = new MaxError() {
        @Override
        public int getCode() {
            return NO_FILL;
        }

        @Override
        public String getMessage() {
            return "No Fill";
        }
    };
}
