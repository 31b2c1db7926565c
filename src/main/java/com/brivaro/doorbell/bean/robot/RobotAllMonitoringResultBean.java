/*
 * Maps the robot cloud's reply with the latest reading of each health indicator. DataBean holds
 * one field per indicator, and every indicator extends either Reading, whose value is text, or
 * IntReading, whose value is an int; both carry a tip. The indicator classes add nothing, so each
 * one is just a named type. All levels are Serializable, since the whole reply travels in an
 * Intent.
 */
package com.brivaro.doorbell.bean.robot;

import java.io.Serializable;

/**
 * Reply of the robot cloud with the latest reading of every health indicator of the robot user
 * (RobotMain): each has its value and the cloud's tip; an indicator never measured is absent.
 * Serializable, as RobotMain hands it on to the report screen in the Intent.
 */
public class RobotAllMonitoringResultBean implements Serializable {
    /**
     * Only a getter, so the value comes from whatever fills the field directly; null when the
     * reply has no data.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Must stay Serializable along with every nested type, or writing the outer bean into the
     * Intent fails.
     */
    public static class DataBean implements Serializable {
        /**
         * Named in snake case, like blood_pressure and uric_acid below; an indicator never
         * measured stays null.
         */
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

        /** A measurement with the advice shown beside it. */
        public static class Reading implements Serializable {
            private String value;
            private String tip;

            public String getValue() {
                return value;
            }

            public String getTip() {
                return tip;
            }
        }

        /**
         * Same as Reading but with an int value, which reads as 0 if the field is left out of a
         * present indicator.
         */
        public static class IntReading implements Serializable {
            private int value;
            private String tip;

            public int getValue() {
                return value;
            }

            public String getTip() {
                return tip;
            }
        }

        /**
         * Each indicator gets its own empty subclass so a field's type names what it measures.
         */
        public static class BloodOxygenBean extends Reading {
        }

        public static class BloodPressureBean extends Reading {
        }

        public static class BloodSugarBean extends Reading {
        }

        public static class UricAcidBean extends Reading {
        }

        public static class CholesterolBean extends Reading {
        }

        /**
         * Ecg and inbody extend IntReading, so their values come back as ints and not text.
         */
        public static class EcgBean extends IntReading {
        }

        public static class InbodyBean extends IntReading {
        }

        public static class TemperatureBean extends Reading {
        }

        public static class WhrBean extends Reading {
        }
    }
}
