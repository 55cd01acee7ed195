package com.calvoto.audiomediaconverter;

import java.util.function.Predicate;

class SameCallbackPredicate implements Predicate {
    public final ConvertService.ConvertCallBack callback;

    public SameCallbackPredicate(ConvertService.ConvertCallBack convertCallBack) {
        this.callback = convertCallBack;
    }

    @Override
    public final boolean test(Object obj) {
        // Compares by reference, so only this exact callback instance matches, never an equal one.
        return ((ConvertService.ConvertCallBack) obj) == this.callback;
    }
}
