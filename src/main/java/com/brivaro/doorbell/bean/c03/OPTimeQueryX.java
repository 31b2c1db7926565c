/*
 * Holds a reply with a Name, a Ret code, a SessionID and an OPTimeQuery value kept as a raw
 * string, so any time inside it must be parsed by the caller. Each field is declared next to its
 * own setter and getter rather than grouped at the top, and all four start as null or 0.
 */
package com.brivaro.doorbell.bean.c03;

public class OPTimeQueryX {
    private String Name;

    /**
     * This setter's parameter is lower-case, unlike the field, so the plain assignment reaches the
     * field without needing this.
     */
    public void setName(String name) {
        Name = name;
    }

    public String getName() {
        return Name;
    }

    private String OPTimeQuery;

    public void setOPTimeQuery(String OPTimeQuery) {
        this.OPTimeQuery = OPTimeQuery;
    }

    public String getOPTimeQuery() {
        return OPTimeQuery;
    }

    private int Ret;

    public void setRet(int Ret) {
        this.Ret = Ret;
    }

    public int getRet() {
        return Ret;
    }

    private String SessionID;

    public void setSessionID(String SessionID) {
        this.SessionID = SessionID;
    }

    public String getSessionID() {
        return SessionID;
    }

    @Override
    public String toString() {
        return "OPTimeQueryX{" +
                "Name='" + Name + '\'' +
                ", OPTimeQuery='" + OPTimeQuery + '\'' +
                ", Ret=" + Ret +
                ", SessionID='" + SessionID + '\'' +
                '}';
    }
}
