package com.calvoto.audiomediaconverter;

import java.util.function.Predicate;

class ConvertService$4 implements Predicate {
    public final ConvertService.ConvertCallBack callback;

    public ConvertService$4(ConvertService.ConvertCallBack convertCallBack) {
        this.callback = convertCallBack;
    }

    @Override
    public final boolean test(Object obj) {
        // Compares by reference, so only this exact callback instance matches, never an equal one.
        return ((ConvertService.ConvertCallBack) obj) == this.callback;
    }
}
