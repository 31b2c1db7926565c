/*
 * Five static methods, each reading one device identifier (Android ID, IMEI, MAC, OAID or ICCID)
 * from the object returned by com.kwad.sdk.e.b_2.OB(). Each wraps the value in a new c and returns
 * c.a with the caller's flag.
 */
package com.velbeno.kuaishou.addfp.android.b;

public class d {
    /**
     * The manufacturer flag is passed unchanged to c.a, the same way in all five methods.
     */
    public static String a(boolean manufacturer) {
        String androidId = com.kwad.sdk.e.b_2.OB().Or();
        c androidIdHasher = new c(androidId);
        return androidIdHasher.a(manufacturer);
    }

    public static String b(boolean manufacturer) {
        String imei = com.kwad.sdk.e.b_2.OB().getIMEI();
        c imeiHasher = new c(imei);
        return imeiHasher.a(manufacturer);
    }

    public static String c(boolean manufacturer) {
        String mac = com.kwad.sdk.e.b_2.OB().getMac();
        c macHasher = new c(mac);
        return macHasher.a(manufacturer);
    }

    public static String d(boolean manufacturer) {
        String oaid = com.kwad.sdk.e.b_2.OB().getOaid();
        c oaidHasher = new c(oaid);
        return oaidHasher.a(manufacturer);
    }

    public static String e(boolean manufacturer) {
        String iccId = com.kwad.sdk.e.b_2.OB().getIccId();
        c iccIdHasher = new c(iccId);
        return iccIdHasher.a(manufacturer);
    }
}
