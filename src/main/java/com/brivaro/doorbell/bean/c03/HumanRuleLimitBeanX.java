/*
 * Maps a reply that carries one nested HumanRuleLimitBean alongside a reply Name, an integer Ret
 * and a SessionID string; the field names match the keys in the sample in the class comment. The
 * outer object only holds a reference to the nested bean, so HumanRuleLimit is null until set and
 * toString then prints HumanRuleLimit=null. All values are stored as given, and no method checks
 * ranges or whether counts agree with the support flags.
 */
package com.brivaro.doorbell.bean.c03;

public class HumanRuleLimitBeanX {
    /**
     * Name : HumanRuleLimit
     * SessionID : 0x00000099
     * HumanRuleLimit : {"AreaNum":1,"LineNum":1,"Sensitivity":true,"ShowRule":true,"ShowTrack":true,"SupportArea":true,"SupportLine":true,"dwAreaDirect":"0x1","dwAreaLine":"0x1","dwHighObjectType":"0x10","dwLineDirect":"0x1","dwLowObjectType":"0x5"}
     * Ret : 100
     */

    private HumanRuleLimitBean HumanRuleLimit;
    private String Name;
    private int Ret;
    /**
     * SessionID is kept as text, so a value written like the sample's 0x00000099 keeps its prefix
     * and leading zeros. Comparing it as a number needs Integer.decode, because Integer.parseInt
     * rejects the 0x prefix.
     */
    private String SessionID;

    public HumanRuleLimitBean getHumanRuleLimit() {
        return HumanRuleLimit;
    }

    public String getName() {
        return Name;
    }

    public int getRet() {
        return Ret;
    }

    public String getSessionID() {
        return SessionID;
    }

    public void setHumanRuleLimit(HumanRuleLimitBean HumanRuleLimit) {
        this.HumanRuleLimit = HumanRuleLimit;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setRet(int Ret) {
        this.Ret = Ret;
    }

    public void setSessionID(String SessionID) {
        this.SessionID = SessionID;
    }

    @Override
    public String toString() {
        return "HumanRuleLimitBeanX{" +
                "HumanRuleLimit=" + HumanRuleLimit +
                ", Name='" + Name + '\'' +
                ", Ret=" + Ret +
                ", SessionID='" + SessionID + '\'' +
                '}';
    }

    /**
     * Holds counts, display and capability flags, and five hex-style string fields for one rule
     * set. The sample in its comment shows one area and one line with every flag true.
     */
    public static class HumanRuleLimitBean {
        /**
         * AreaNum : 1
         * LineNum : 1
         * Sensitivity : true
         * ShowRule : true
         * ShowTrack : true
         * SupportArea : true
         * SupportLine : true
         * dwAreaDirect : 0x1
         * dwAreaLine : 0x1
         * dwHighObjectType : 0x10
         * dwLineDirect : 0x1
         * dwLowObjectType : 0x5
         */

        private int AreaNum;
        /**
         * AreaNum and LineNum are plain ints with no bound, and nothing ties them to SupportArea
         * or SupportLine; a default-constructed bean reports 0 for both.
         */
        private int LineNum;
        private boolean Sensitivity;
        private boolean ShowRule;
        private boolean ShowTrack;
        private boolean SupportArea;
        private boolean SupportLine;
        /**
         * The five dw fields are Strings rather than ints, so values such as 0x1 and 0x10 stay in
         * their written form. To test bits, parse with Integer.decode, which accepts the 0x
         * prefix; for example 0x10 gives 16.
         */
        private String dwAreaDirect;
        private String dwAreaLine;
        private String dwHighObjectType;
        private String dwLineDirect;
        private String dwLowObjectType;

        public int getAreaNum() {
            return AreaNum;
        }

        public String getDwAreaDirect() {
            return dwAreaDirect;
        }

        public String getDwAreaLine() {
            return dwAreaLine;
        }

        public String getDwHighObjectType() {
            return dwHighObjectType;
        }

        public String getDwLineDirect() {
            return dwLineDirect;
        }

        public String getDwLowObjectType() {
            return dwLowObjectType;
        }

        public int getLineNum() {
            return LineNum;
        }

        /**
         * Boolean getters use the is prefix, so bean tools see lower-case properties such as
         * sensitivity and showRule while the fields keep their capitalised names.
         */
        public boolean isSensitivity() {
            return Sensitivity;
        }

        public boolean isShowRule() {
            return ShowRule;
        }

        public boolean isShowTrack() {
            return ShowTrack;
        }

        public boolean isSupportArea() {
            return SupportArea;
        }

        public boolean isSupportLine() {
            return SupportLine;
        }

        public void setAreaNum(int AreaNum) {
            this.AreaNum = AreaNum;
        }

        public void setDwAreaDirect(String dwAreaDirect) {
            this.dwAreaDirect = dwAreaDirect;
        }

        public void setDwAreaLine(String dwAreaLine) {
            this.dwAreaLine = dwAreaLine;
        }

        public void setDwHighObjectType(String dwHighObjectType) {
            this.dwHighObjectType = dwHighObjectType;
        }

        public void setDwLineDirect(String dwLineDirect) {
            this.dwLineDirect = dwLineDirect;
        }

        public void setDwLowObjectType(String dwLowObjectType) {
            this.dwLowObjectType = dwLowObjectType;
        }

        public void setLineNum(int LineNum) {
            this.LineNum = LineNum;
        }

        public void setSensitivity(boolean Sensitivity) {
            this.Sensitivity = Sensitivity;
        }

        public void setShowRule(boolean ShowRule) {
            this.ShowRule = ShowRule;
        }

        public void setShowTrack(boolean ShowTrack) {
            this.ShowTrack = ShowTrack;
        }

        public void setSupportArea(boolean SupportArea) {
            this.SupportArea = SupportArea;
        }

        public void setSupportLine(boolean SupportLine) {
            this.SupportLine = SupportLine;
        }

        /**
         * Prints all twelve fields and quotes only the String ones, so a null dw field shows as
         * 'null'.
         */
        @Override
        public String toString() {
            return "HumanRuleLimitBean{" +
                    "AreaNum=" + AreaNum +
                    ", LineNum=" + LineNum +
                    ", Sensitivity=" + Sensitivity +
                    ", ShowRule=" + ShowRule +
                    ", ShowTrack=" + ShowTrack +
                    ", SupportArea=" + SupportArea +
                    ", SupportLine=" + SupportLine +
                    ", dwAreaDirect='" + dwAreaDirect + '\'' +
                    ", dwAreaLine='" + dwAreaLine + '\'' +
                    ", dwHighObjectType='" + dwHighObjectType + '\'' +
                    ", dwLineDirect='" + dwLineDirect + '\'' +
                    ", dwLowObjectType='" + dwLowObjectType + '\'' +
                    '}';
        }
    }
}
