/*
 * Lazily creates one shared function that, given a SparseArray whose entry under -99999987 is 1,
 * passes the Bundle stored at key 0 to the provider registered as "boost" and returns its initial
 * instance; every other input yields null.
 */
package com.lorradex.boost;

import android.os.Bundle;
import android.util.SparseArray;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.provider.InitialInstanceProvider;
import com.lorradex.registry.ServiceRegistry;

import java.util.function.Function;

@VersionInfo(versions = {0, 1, 20, 105})
public class InitialInstanceFunction implements Function {
    public static volatile InitialInstanceFunction instance;

    private InitialInstanceFunction() {
    }

    // Double-checked locking: the volatile field plus the second null check inside the lock ensure
    // only one instance is ever built.
    public static InitialInstanceFunction getInstance() {
        if (instance == null) {
            synchronized (InitialInstanceFunction.class) {
                if (instance == null) {
                    instance = new InitialInstanceFunction();
                }
            }
        }
        return instance;
    }

    @Override
    public Object apply(Object p) {
        if (p instanceof android.util.SparseArray) {
            SparseArray param = (SparseArray) p;
            if (((int) param.get(-99999987)) == 1) {
                Bundle bundle = (Bundle) param.get(0);
                InitialInstanceProvider instanceProvider = (InitialInstanceProvider) ServiceRegistry.lookup("boost");
                // If no "boost" provider is registered, execution falls through and null is
                // returned.
                if (instanceProvider != null) {
                    return instanceProvider.getInitialInstance(bundle);
                }
            }

        }
        return null;
    }

}
