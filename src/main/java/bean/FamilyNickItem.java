/*
 * Holds two plain mutable strings, familyNick and familyNickNum, with no checks on either.
 * toString prints both under the label FamilyNickItemEntity for logging.
 */
package bean;

public class FamilyNickItem {

    private String familyNick;

    private String familyNickNum;

    public String getFamilyNick() {
        return familyNick;
    }

    public String getFamilyNickNum() {
        return familyNickNum;
    }

    public void setFamilyNick(String familyNick) {
        this.familyNick = familyNick;
    }

    public void setFamilyNickNum(String familyNickNum) {
        this.familyNickNum = familyNickNum;
    }

    @Override
    public String toString() {
        return "FamilyNickItemEntity{" +
                "familyNick='" + familyNick + '\'' +
                ", familyNickNum='" + familyNickNum + '\'' +
                '}';
    }
}
