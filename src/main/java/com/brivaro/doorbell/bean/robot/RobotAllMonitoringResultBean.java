package com.brivaro.doorbell.bean.robot;

import java.io.Serializable;

/**
 * Reply of the robot cloud with the latest reading of every health indicator of the robot user
 * (RobotMain): each has its value and the cloud's tip; an indicator never measured is absent.
 * Serializable, as RobotMain hands it on to the report screen in the Intent.
 */
public class RobotAllMonitoringResultBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private BloodOxygenBean blood_oxygen;
        private BloodPressureBean blood_pressure;
        private BloodSugarBean blood_sugar;
        private UricAcidBean uric_acid;
        private CholesterolBean cholesterol;
        private EcgBean ecg;
        private InbodyBean inbody;
        private TemperatureBean temperature;
        private WhrBean whr;

        public BloodOxygenBean getBlood_oxygen() {
            return blood_oxygen;
        }

        public BloodPressureBean getBlood_pressure() {
            return blood_pressure;
        }

        public BloodSugarBean getBlood_sugar() {
            return blood_sugar;
        }

        public UricAcidBean getUric_acid() {
            return uric_acid;
        }

        public CholesterolBean getCholesterol() {
            return cholesterol;
        }

        public EcgBean getEcg() {
            return ecg;
        }

        public InbodyBean getInbody() {
            return inbody;
        }

        public TemperatureBean getTemperature() {
            return temperature;
        }

        public WhrBean getWhr() {
            return whr;
        }

        public static class BloodOxygenBean implements Serializable {
            private String value;
            private String tip;

            public String getValue() {
                return value;
            }

            public String getTip() {
                return tip;
            }
        }

        public static class BloodPressureBean implements Serializable {
            private String value;
            private String tip;

            public String getValue() {
                return value;
            }

            public String getTip() {
                return tip;
            }
        }

        public static class BloodSugarBean implements Serializable {
            private String value;
            private String tip;

            public String getValue() {
                return value;
            }

            public String getTip() {
                return tip;
            }
        }

        public static class UricAcidBean implements Serializable {
            private String value;
            private String tip;

            public String getValue() {
                return value;
            }

            public String getTip() {
                return tip;
            }
        }

        public static class CholesterolBean implements Serializable {
            private String value;
            private String tip;

            public String getValue() {
                return value;
            }

            public String getTip() {
                return tip;
            }
        }

        public static class EcgBean implements Serializable {
            private int value;
            private String tip;

            public int getValue() {
                return value;
            }

            public String getTip() {
                return tip;
            }
        }

        public static class InbodyBean implements Serializable {
            private int value;
            private String tip;

            public int getValue() {
                return value;
            }

            public String getTip() {
                return tip;
            }
        }

        public static class TemperatureBean implements Serializable {
            private String value;
            private String tip;

            public String getValue() {
                return value;
            }

            public String getTip() {
                return tip;
            }
        }

        public static class WhrBean implements Serializable {
            private String value;
            private String tip;

            public String getValue() {
                return value;
            }

            public String getTip() {
                return tip;
            }
        }
    }
}
