package com.lib.sdk.bean;

/**
 * Stand-in for a camera SDK config bean, which is not served: the device's function groups ("SystemFunction"),
 * each a group of boolean abilities.
 */
public class SystemFunctionBean {
    public AlarmFunction AlarmFunction = new AlarmFunction();
    public OtherFunction OtherFunction = new OtherFunction();

    public static class AlarmFunction {
        public Boolean MotionDetect = true;
        public Boolean HumanDetection = true;
    }

    public static class OtherFunction {
        public Boolean SupportOneKeyMaskVideo = true;
        public Boolean SupportPTZ = true;
    }
}
