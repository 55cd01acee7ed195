/*
 * Matches a ConvertCallBack by reference identity rather than equals, so only the exact registered
 * instance passes the test.
 */
package com.calvoto.audiomediaconverter;

import java.util.function.Predicate;

class SameCallbackPredicate implements Predicate {
    public final ConvertService.ConvertCallBack callback;

    public SameCallbackPredicate(ConvertService.ConvertCallBack callback) {
        this.callback = callback;
    }

    @Override
    public final boolean test(Object other) {
        return ((ConvertService.ConvertCallBack) other) == this.callback;
    }
}
