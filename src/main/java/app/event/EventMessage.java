/*
 * Carries one event over EventBus. type tells the receiver which event it is, and each constructor
 * fills type plus the few fields that event needs, leaving the rest at Java defaults. Several
 * constructors store arguments in fields with different names, so a receiver must read the field
 * the constructor actually wrote, not the one the argument name suggests.
 */
package app.event;

import com.brivaro.doorbell.bean.PayBean;
import com.brivaro.doorbell.bean.SmartPlugBean;
import com.brivaro.doorbell.entity.DevShareInfo;

import java.util.ArrayList;
import java.util.List;

public class EventMessage {
    private int err;
    private String msg;
    private String token;
    /**
     * Starts at 0, which is also the value the no-argument constructor leaves.
     */
    private int type = 0;
    private ArrayList<String> mlist1;
    private ArrayList<String> mlist2;
    private ArrayList<String> mlist3;
    private String mName;
    private String mTitle;
    private String mDetail;
    private String mSubTitle;
    /**
     * Shared slot: depending on the event, constructors store a count, a msgType or an index here.
     */
    private int count;
    /**
     * Holds an index, or a total in the five-argument mac constructor.
     */
    private int index;
    private boolean flag;
    private long  duration;
    private DevShareInfo entity;
    private PayBean payBean;
    private SmartPlugBean smartPlugBean;
    private String[] names;
    private List items;

    private int total;
    private long timestamp;


    public long getTimestamp() {
        return timestamp;
    }


    public int getCount() {
        return count;
    }

    public int getIndex() {
        return index;
    }

    public long getDuration() {
        return duration;
    }

    public String getMsg() {
        return msg;
    }

    public int getErr() {
        return err;
    }

    public PayBean getPayBean() {
        return payBean;
    }

    public int getType() {
        return type;
    }

    public EventMessage() {
    }

    /**
     * Used for events that carry only their type, such as 46 and 47 from PhoneNetStateSingleton.
     */
    public EventMessage(int type) {
        this.type = type;
    }

    public EventMessage(int type, int count, String name) {
        this.type = type;
        this.count = count;
        this.mName = name;
    }

    public EventMessage(int type, String name) {
        this.type = type;
        this.mName = name;
    }

    public EventMessage(int type, PayBean payBean) {
        this.type = type;
        this.payBean = payBean;
    }

    public EventMessage(int type, int count, String name, String title) {
        this.type = type;
        this.count = count;
        this.mName = name;
        this.mTitle = title;
    }

    public DevShareInfo getEntity() {
        return entity;
    }

    public EventMessage(int type, DevShareInfo entity) {
        this.type = type;
        this.entity = entity;
    }

    public EventMessage(int type, SmartPlugBean smartPlugBean) {
        this.type = type;
        this.smartPlugBean = smartPlugBean;
    }

    public SmartPlugBean getSmartPlugBean() {
        return smartPlugBean;
    }

    public List getItems() {
        return items;
    }

    public String getName() {
        return this.mName;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getDetail() {
        return mDetail;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public ArrayList<String> getList1() {
        return mlist1;
    }

    public ArrayList<String> getList2() {
        return mlist2;
    }

    public ArrayList<String> getList3() {
        return mlist3;
    }

    public String[] getNames() {
        return names;
    }

    public int getTotal() {
        return total;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean getFlag() {
        return flag;
    }

    /**
     * msg and err have no constructor parameter and are set only through these setters after
     * construction.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setErr(int err) {
        this.err = err;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** A call's result code, its connection type (p2p, turn, relay) and session id. */
    private int code;
    private String connectionType;
    private String sid;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(String connectionType) {
        this.connectionType = connectionType;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public EventMessage(int type, int count, int index) {
        this.type = type;
        this.count = count;
        this.index = index;
    }

    /**
     * An int second argument selects this constructor rather than the long one. duration is set
     * only when the argument is itself a long, such as 5L.
     */
    public EventMessage(int type, int count) {
        this.type = type;
        this.count = count;
    }

    public EventMessage(int type, long duration) {
        this.type = type;
        this.duration = duration;
    }

    /**
     * DistributeManager sends event 165 through this constructor; flag holds the mainland setting
     * and is read back with getFlag.
     */
    public EventMessage(int type, boolean flag) {
        this.type = type;
        this.flag = flag;
    }

    public EventMessage(int type, int count, boolean flag) {
        this.type = type;
        this.count = count;
        this.flag = flag;
    }

    public EventMessage(int type, int count, int index, int total) {
        this.type = type;
        this.count = count;
        this.index = index;
        this.total = total;
    }

    /**
     * Unlike the four-argument (int, int, String, String) constructor, this one also sets flag;
     * count is the second argument in both.
     */
    public EventMessage(int type, int count, String name, String title, boolean flag) {
        this.type = type;
        this.mName = name;
        this.mTitle = title;
        this.count = count;
        this.flag = flag;
    }

    public EventMessage(int type, String[] names) {
        this.type = type;
        this.names = names;
    }

    /**
     * msgType is stored in count, so receivers read it with getCount. This overload differs from
     * (int, String, String) and (int, String, boolean) only in the type of its third argument.
     */
    public EventMessage(int type, String name, int msgType) {
        this.type = type;
        this.mName = name;
        this.count = msgType;
    }

    /**
     * Sets title and subtitle, unlike (int, String) and (int, String, int), which fill mName
     * instead.
     */
    public EventMessage(int type, String title, String subTitle) {
        this.type = type;
        this.mTitle = title;
        this.mSubTitle = subTitle;
    }

    public EventMessage(int type, String title, String subTitle, int count) {
        this.type = type;
        this.mTitle = title;
        this.mSubTitle = subTitle;
        this.count = count;
    }

    public EventMessage(int type, String title, String subTitle, String detail) {
        this.type = type;
        this.mTitle = title;
        this.mSubTitle = subTitle;
        this.mDetail = detail;
    }

    public EventMessage(int type, String name, boolean flag) {
        this.type = type;
        this.mName = name;
        this.flag = flag;
    }


    public EventMessage(int type, String title, String subTitle, boolean flag) {
        this.type = type;
        this.mTitle = title;
        this.mSubTitle = subTitle;
        this.flag = flag;
    }

    /**
     * Fields shift here: index goes to count, total to index, mac to mName and wifiName to mTitle.
     * A receiver therefore reads them with getCount, getIndex, getName and getmTitle, in that
     * order.
     */
    public EventMessage(int type, int index, int total, String mac, String wifiName) {
        this.type = type;
        this.count = index;
        this.index = total;
        this.mName = mac;
        this.mTitle = wifiName;
    }

    public EventMessage(int type, ArrayList<String> list1, ArrayList<String> list2, ArrayList<String> list3) {
        this.type = type;
        this.mlist1 = list1;
        this.mlist2 = list2;
        this.mlist3 = list3;
    }

    /**
     * The raw List is stored by reference, so getItems returns the same list the caller passed in.
     */
    public EventMessage(int type, List items) {
        this.type = type;
        this.items = items;
    }

}
