/*
 * Caches each device's ability set, as fetched from a server through FunSDK, and answers ability
 * questions from that cache through listener callbacks. Each query method stores its listener
 * under the listener's hashCode, which it also sends as the request seq. It records the result
 * type it wants and sends a request JSON built by the device's bean. OnFunSDKResult parses the
 * reply into the cached bean and routes it back to the listener by seq. The bean map is locked on
 * itself and becomes null after release. A separate flag map records devices whose flow state
 * needs refreshing.
 */
package com.manager.sysability;

import android.content.Context;
import android.os.Message;

import androidx.annotation.NonNull;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.bean.SysDevAbilityInfoBean;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.manager.account.AccountManager;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SysAbilityManager implements IFunSDKResult {
    /**
     * Ability keys that callers pass as ability names or look up in a reply map. Within this class
     * only SYS_ABILITY_SERVICE, which the bulk refresh requests, and SYS_ABILITY_DEV_FUN_LOWPOWER,
     * which every reply is checked for, are read.
     */
    public static final String XMC_CSS_PIC_SUPPORT = "xmc.css.pic.support";
    public static final String XMC_CSS_VID_SUPPORT = "xmc.css.vid.support";
    public static final String XMC_CSS_VID_NORMAL = "xmc.css.vid.normal";
    public static final String XMC_CSS_VID_EXPIRATIONTIME = "xmc.css.vid.expirationtime";
    public static final String XMC_CSS_VID_ENABLE = "xmc.css.vid.enable";
    public static final String XMC_NET_CELLULAR_SUPPORT = "net.cellular.support";
    public static final String XMC_NET_CELLULAR_STORAGESPACE = "net.cellular.storagespace";
    public static final String XMC_NET_CELLULAR_USED = "net.cellular.used";
    public static final String XMC_NET_CELLULAR_ENABLE = "net.cellular.enable";
    public static final String XMC_NET_CELLULAR_EXPIRATIONTIME = "net.cellular.expirationtime";
    /**
     * The four keys after this one are built from it plus a suffix; for example EXT_ALIELE_SUPPORT
     * is "ext.aliele.support".
     */
    public static final String EXT_ALIELE = "ext.aliele";
    public static final String EXT_ALIELE_SUPPORT = EXT_ALIELE+".support";
    public static final String EXT_ALIELE_ENABLE = EXT_ALIELE+".enable";
    public static final String EXT_ALIELE_OUT_SRV = EXT_ALIELE+".outsrv";
    public static final String EXT_ALIELE_EXPIRATION_TIME = EXT_ALIELE+".expirationtime";
    public static final String SYS_ABILITY_ALLOWED = "caps.allowed";
    public static final String SYS_ABILITY_SERVICE = "xmc.service";
    public static final String SYS_ABILITY_SERVICE_NORMAL = "xmc.service.normal";
    public static final String SYS_ABILITY_SERVICE_SUPPORT = "xmc.service.support";
    public static final String SYS_ABILITY_SERVICE_ENABLE = "xmc.service.enable";
    public static final String SYS_ABILITY_DEV_FUN_LOWPOWER = "dev.func.lowpower";
    /**
     * Holds one bean per device id. An empty bean is put in before its first request is sent, so
     * containsKey is already true while the reply is pending. Every access locks on this map.
     * release sets it to null, which is why each method checks for null first.
     */
    private Map<String,SysDevAbilityInfoBean> sysDevAbilityInfoBeanMap = new HashMap<>();
    /**
     * Maps a seq to the listener that asked. The seq is the listener's hashCode, so a second
     * request from the same listener object replaces its own entry and its replies go to the same
     * place.
     */
    private Map<Integer,OnSysAbilityResultLisener> lisenerMap = new HashMap<>();
    // The result type each request asked for (Boolean, SysDevAbilityInfoBean or Map), by seq.
    private Map<Integer,Class<?>> resultTypeMap = new HashMap<>();
    private static SysAbilityManager instance;
    /**
     * The SDK user handle returned by FunSDK.GetId. It is the first argument of every SDK call
     * here, and it is what routes replies to OnFunSDKResult. release sets it to -1.
     */
    private int userId;
    /**
     * Only ever holds true values. A device that has no entry counts as false in
     * isNeedRefreshFlowState.
     */
    private HashMap<String,Boolean> needRefreshState = new HashMap<>();



    /**
     * Registers this object as the SDK result handler. On first construction it passes the field's
     * default of 0 as the previous id.
     */
    private SysAbilityManager(){
        userId = FunSDK.GetId(userId, this);
    }

    /**
     * Locks on the class. The first call builds the manager; every later call runs init again,
     * which registers the existing id with the SDK once more.
     */
    public static SysAbilityManager getInstance() {
        synchronized (SysAbilityManager.class){
            if(instance == null){
                instance = new SysAbilityManager();
            }else{
                instance.init();
            }
            return instance;
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        // Only message 5073 is handled, and it is treated as an ability reply: pData holds the
        // device id, str the JSON, seq the request seq and arg1 the status.
        switch (msg.what){
            case 5073:{
                try {
                    String devId = G.ToString(msgContent.pData);
                    // The bulk refresh sends seq -1, which no method here registers a listener
                    // under, so its replies normally just update the cache.
                    OnSysAbilityResultLisener l = lisenerMap.get(msgContent.seq);
                    // A failed reply leaves the cache unchanged and gives the listener null,
                    // whatever its type, so even a Boolean listener receives null rather than
                    // false.
                    if(msg.arg1 < 0){
                        if(l != null){
                            l.onSupportResult(null);
                        }
                        return 0;
                    }
                    if(sysDevAbilityInfoBeanMap != null){
                        synchronized (sysDevAbilityInfoBeanMap){
                            SysDevAbilityInfoBean sysDevAbilityInfoBean;
                            // A reply for a device with no cached bean, for example one dropped by
                            // resetData while the request was pending, gets a new bean so the
                            // result is still kept.
                            if(!sysDevAbilityInfoBeanMap.containsKey(devId)){
                                sysDevAbilityInfoBean = new SysDevAbilityInfoBean(devId);
                                sysDevAbilityInfoBeanMap.put(devId, sysDevAbilityInfoBean);
                            }else{
                                sysDevAbilityInfoBean = sysDevAbilityInfoBeanMap.get(devId);
                            }
                            // The reply is parsed into the cached bean before the low-power check
                            // and before any listener call, so both see the new data.
                            sysDevAbilityInfoBean.parseJson(msgContent.str);
                            dealWithDevTypeFromService(sysDevAbilityInfoBean);
                            if(l!= null) {
                                // The listener's type argument is read from the first interface
                                // its class declares. This works for a class that directly
                                // implements OnSysAbilityResultLisener<Boolean> or
                                // <SysDevAbilityInfoBean>. Other listeners, such as lambdas or
                                // classes that inherit the interface, fall through to the result
                                // type their request recorded below.
                                Type[] types = l.getClass().getGenericInterfaces();
                                if (types != null && types.length > 0) {
                                    try{
                                        Type type = types[0];
                                        if (type instanceof ParameterizedType) {
                                            Type[] types1 = ((ParameterizedType) type).getActualTypeArguments();
                                            if (types1 != null) {
                                                Type type1 = types1[0];
                                                if (type1 != null) {
                                                    // A Boolean listener gets the bean's no-argument
                                                    // isConfigSupport() result. The early return skips
                                                    // the recorded-type dispatch below.
                                                    if (type1 == Boolean.class) {
                                                        l.onSupportResult(sysDevAbilityInfoBean.isConfigSupport());
                                                        return 0;
                                                    } else if (type1 == SysDevAbilityInfoBean.class) {
                                                        l.onSupportResult(sysDevAbilityInfoBean);
                                                        return 0;
                                                    }
                                                }
                                            }
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                                // A Boolean or bean request gets that type. Of the Map ones, the
                                // extended listener gets the extra true flag, which marks this
                                // call as a server reply rather than a cached answer.
                                Class<?> resultType = resultTypeMap.get(msgContent.seq);
                                if(resultType == Boolean.class){
                                    l.onSupportResult(sysDevAbilityInfoBean.isConfigSupport());
                                }else if(resultType == SysDevAbilityInfoBean.class){
                                    l.onSupportResult(sysDevAbilityInfoBean);
                                }else if(l instanceof OnExSysAbilityResultLisener){
                                    ((OnExSysAbilityResultLisener) l).onSupportResult(sysDevAbilityInfoBean.isConfigSupports(),true);
                                }else{
                                    l.onSupportResult(sysDevAbilityInfoBean.isConfigSupports());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception from parsing or from a listener is printed and swallowed, and
                    // the SDK still gets 0.
                    e.printStackTrace();
                }
            }
            break;
        }
        return 0;
    }

    /**
     * Sets the device's flag to true. The flag stays until removeNeedRefreshFlowState clears it
     * and has no effect on the ability cache.
     */
    public void addNeedRefreshFlowState(String devId){
        if(needRefreshState == null){
            return;
        }
        needRefreshState.put(devId,true);
    }

    @SuppressWarnings("unchecked")
    private void dealWithDevTypeFromService(SysDevAbilityInfoBean infoBean){
        if(infoBean == null){
            return;
        }
        HashMap<String,Object> map = (HashMap<String, Object>) infoBean.isConfigSupports();
        if(map != null && map.containsKey(SYS_ABILITY_DEV_FUN_LOWPOWER)){
            Object obj = map.get(SYS_ABILITY_DEV_FUN_LOWPOWER);
            if(obj instanceof Boolean){
                String devId = infoBean.getDevId();
                if(devId != null){
                    XMDevInfo devInfo = DevDataCenter.getInstance().getDevInfo(devId);
                    if(devInfo != null){
                        SDBDeviceInfo sdbDeviceInfo = devInfo.getSdbDevInfo();
                        // The value false, a missing device info or a type that is already
                        // non-zero leaves the device as it is, so a type that is already set is
                        // never overwritten here.
                        if(sdbDeviceInfo != null && ((boolean)obj) && sdbDeviceInfo.st_7_nType == 0){
                            // Device type is unset but the server reports low power: mark it as a low-power device
                            sdbDeviceInfo.st_7_nType = 285409282;
                            FunSDK.SysChangeDevInfo(userId, G.ObjToBytes(sdbDeviceInfo),"","",0);
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns false for an unknown device or when the map is null; otherwise it returns the stored
     * true.
     */
    public boolean isNeedRefreshFlowState(String devId){
        if(needRefreshState != null && needRefreshState.containsKey(devId)){
            return needRefreshState.get(devId);
        }
        return false;
    }

    /**
     * Registers again with the previous id so that replies keep coming to this object. getInstance
     * calls it on every call after the first.
     */
    public void init() {
        userId = FunSDK.GetId(userId, this);
    }



    /**
     * Answers with a map of ability values. When the user is not logged in by account, it answers
     * with an empty map. For an uncached device it sends a request and answers only when the reply
     * comes. For a cached device it answers at once from the cache, and only if isGetFromService
     * is true does it also refresh, reusing the same seq. For example, a second call with true
     * makes the listener fire twice: first with the cached map, then with the fresh map.
     */
    public void isSupports(@NonNull Context context,String devId,boolean isGetFromService
            ,OnSysAbilityResultLisener<Map<String,Object>> lisener,String ... ability){
        try {
            if(!DevDataCenter.getInstance().isLoginByAccount()){
                if(lisener != null) {
                    lisener.onSupportResult(new HashMap<String, Object>());
                }
                return;
            }
            if(sysDevAbilityInfoBeanMap !=null){
                synchronized (sysDevAbilityInfoBeanMap){
                    boolean keyFlag = sysDevAbilityInfoBeanMap.containsKey(devId);
                    // A query made while this first request is still pending finds the placeholder
                    // bean and gets its unparsed answer at once instead of waiting.
                    if(!keyFlag){
                        SysDevAbilityInfoBean infoBean = new SysDevAbilityInfoBean(devId);
                        sysDevAbilityInfoBeanMap.put(devId,infoBean);
                        int seq = 0;
                        if(lisener != null){
                            seq = lisener.hashCode();
                            lisenerMap.put(seq,lisener);
                            resultTypeMap.put(seq,Map.class);

                        }
                        // The seq is 0 when there is no listener, so the reply cannot be routed to
                        // anyone.
                        int nRet = FunSDK.SysGetDevAbilitySetFromServer(userId,infoBean.getSendJson(context,ability),seq);
                        // A send that fails at once gives the listener an empty map. No later call
                        // will come for that request.
                        if(nRet < 0 && lisener != null){
                            lisener.onSupportResult(new HashMap<String, Object>());
                        }
                    }else{
                        SysDevAbilityInfoBean infoBean = sysDevAbilityInfoBeanMap.get(devId);
                        int seq = 0;
                        if(infoBean != null){
                            Map<String, Object> cfgSupports = infoBean.isConfigSupports();
                            if(lisener != null){
                                seq = lisener.hashCode();
                                lisenerMap.put(seq,lisener);
                                resultTypeMap.put(seq,Map.class);
                                lisener.onSupportResult(cfgSupports);
                            }
                        }else{
                            if(lisener != null){
                                lisener.onSupportResult(new HashMap<String, Object>());
                            }
                        }

                        // The refresh reuses the seq registered above, so the reply is routed to
                        // the listener that was just answered from the cache.
                        if(isGetFromService){
                            int nRet = FunSDK.SysGetDevAbilitySetFromServer(userId,infoBean.getSendJson(context,ability),seq);
                            if(nRet < 0 && lisener != null){
                                lisener.onSupportResult(new HashMap<String, Object>());
                            }
                        }
                    }
                }
            }else{
                if(lisener != null){
                    lisener.onSupportResult(new HashMap<String, Object>());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Always replaces the cached bean with a new empty one before requesting, so the old data is
     * lost even if the send fails. The listener gets no cached answer, only the reply, or an empty
     * map on failure.
     */
    public void isSupportsRefreshFromService(Context context,String devId ,OnSysAbilityResultLisener<Map<String,Object>> lisener,String ... ability){
        try {
            if(!DevDataCenter.getInstance().isLoginByAccount()){
                if(lisener != null) {
                    lisener.onSupportResult(new HashMap<String, Object>());
                }
                return;
            }
            if(sysDevAbilityInfoBeanMap !=null){
                synchronized (sysDevAbilityInfoBeanMap){
                    SysDevAbilityInfoBean infoBean = new SysDevAbilityInfoBean(devId);
                    sysDevAbilityInfoBeanMap.put(devId,infoBean);
                    int seq = 0;
                    if(lisener != null){
                        seq = lisener.hashCode();
                        lisenerMap.put(seq,lisener);
                        resultTypeMap.put(seq,Map.class);
                    }
                    int nRet = FunSDK.SysGetDevAbilitySetFromServer(userId, infoBean.getSendJson(context, ability), seq);
                    if(nRet < 0){
                        if(lisener != null){
                            lisener.onSupportResult(new HashMap<String, Object>());
                        }
                    }
                }
            }else{
                if(lisener != null){
                    lisener.onSupportResult(new HashMap<String, Object>());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Returns a value at once only from the cache; a first query for a device returns false while
     * its request is pending. The real answer comes through the listener. A cached device may call
     * the listener twice when isGetFromService is true.
     */
    public boolean isSupport(@NonNull Context context,String devId,String ability,boolean isGetFromService
            ,OnSysAbilityResultLisener<Boolean> lisener) {
        boolean support = false;
        try {
            if(!DevDataCenter.getInstance().isLoginByAccount()){
                if(lisener != null) {
                    lisener.onSupportResult(false);
                }
                return support;
            }
            // Login types 0, 2 and 3 get no abilities from the server
            int region = DevDataCenter.getInstance().getLoginType();
            if(0 == region ||3 ==region || 2 ==region ){
                if(lisener != null) {
                    lisener.onSupportResult(false);
                }
                return support;
            }

            if(sysDevAbilityInfoBeanMap != null){
                synchronized (sysDevAbilityInfoBeanMap){
                    boolean keyFlag = sysDevAbilityInfoBeanMap.containsKey(devId);
                    if(!keyFlag){
                        // Only this request's reply can deliver a true result for an uncached
                        // device; the return value here stays false.
                        SysDevAbilityInfoBean infoBean = new SysDevAbilityInfoBean(devId);
                        sysDevAbilityInfoBeanMap.put(devId,infoBean);
                        int seq = 0;
                        if(lisener != null){
                            seq = lisener.hashCode();
                            lisenerMap.put(seq,lisener);
                            resultTypeMap.put(seq,Boolean.class);

                        }
                        int nRet = FunSDK.SysGetDevAbilitySetFromServer(userId,infoBean.getSendJson(context,ability),seq);
                        if(nRet < 0&& lisener != null){
                            lisener.onSupportResult(false);
                        }
                    }else{
                        SysDevAbilityInfoBean infoBean = sysDevAbilityInfoBeanMap.get(devId);
                        int seq = 0;
                        if(infoBean != null){
                            // Checks the one ability asked for, and the method returns this same
                            // value.
                            support = infoBean.isConfigSupport(ability);
                            if(lisener != null){
                                seq = lisener.hashCode();
                                lisenerMap.put(seq,lisener);
                                resultTypeMap.put(seq,Boolean.class);
                                lisener.onSupportResult(support);
                            }
                        }else{
                            if(lisener != null){
                                lisener.onSupportResult(false);
                            }
                        }

                        // Unlike the other query methods, the refresh here also needs the cached
                        // bean to be non-null.
                        if(isGetFromService && infoBean != null){
                            int nRet = FunSDK.SysGetDevAbilitySetFromServer(userId,infoBean.getSendJson(context,ability),seq);
                            if(nRet < 0&& lisener != null){
                                lisener.onSupportResult(false);
                            }
                        }
                    }
                }
            }else{
                if(lisener != null) {
                    lisener.onSupportResult(false);
                }
            }
        } catch (Exception e) {
            // An exception here also answers the listener with false, so a caller waiting on it
            // still gets a reply. The other query methods only print the exception.
            e.printStackTrace();
            if (lisener != null) {
                lisener.onSupportResult(false);
            }
        }
        return support;
    }

    /**
     * Delivers the cached bean object itself, which is the same instance that later replies parse
     * into, so its contents can change after the callback. The listener gets null when the user is
     * logged out, when a send fails or when the map is gone.
     */
    public void getSysDevAbilityInfos(Context context,String devId,boolean isGetFromService
            ,OnSysAbilityResultLisener<SysDevAbilityInfoBean> lisener,String ... ability){
        try {
            if(!DevDataCenter.getInstance().isLoginByAccount()){
                if(lisener != null){
                    lisener.onSupportResult(null);
                }
                return;
            }
            if(sysDevAbilityInfoBeanMap != null){
                synchronized (sysDevAbilityInfoBeanMap){
                    boolean keyFlag = sysDevAbilityInfoBeanMap.containsKey(devId);
                    if(!keyFlag){
                        SysDevAbilityInfoBean infoBean = new SysDevAbilityInfoBean(devId);
                        sysDevAbilityInfoBeanMap.put(devId,infoBean);
                        int seq = 0;
                        if(lisener != null){
                            seq = lisener.hashCode();
                            lisenerMap.put(seq,lisener);
                            resultTypeMap.put(seq,SysDevAbilityInfoBean.class);
                        }
                        int nRet = FunSDK.SysGetDevAbilitySetFromServer(userId, infoBean.getSendJson(context, ability), seq);
                        if(nRet < 0){
                            if(lisener != null){
                                lisener.onSupportResult(null);
                            }
                        }
                    }else{
                        SysDevAbilityInfoBean infoBean = sysDevAbilityInfoBeanMap.get(devId);
                        int seq = 0;
                        if(infoBean != null){
                            if(lisener != null){
                                seq = lisener.hashCode();
                                lisenerMap.put(seq,lisener);
                                resultTypeMap.put(seq,SysDevAbilityInfoBean.class);
                                // A cached bean is delivered at once. When isGetFromService is
                                // true, the same listener is called again once the refresh reply
                                // has been parsed.
                                lisener.onSupportResult(infoBean);
                            }
                        }else{
                            if(lisener != null){
                                lisener.onSupportResult(null);
                            }
                        }

                        if(isGetFromService){
                            int nRet = FunSDK.SysGetDevAbilitySetFromServer(userId,infoBean.getSendJson(context,ability),seq);
                            if(nRet < 0){
                                if(lisener != null){
                                    lisener.onSupportResult(null);
                                }
                            }
                        }
                    }
                }
            }else{
                if(lisener != null){
                    lisener.onSupportResult(null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops only the cached bean, so the next query for this device sends a new request. Listener
     * and result-type entries stay as they are.
     */
    public void resetData(String devId){
        if(sysDevAbilityInfoBeanMap != null){
            synchronized (sysDevAbilityInfoBeanMap){
                sysDevAbilityInfoBeanMap.remove(devId);
            }
        }
    }

    /**
     * Empties the cache for every device. Replies still pending will create new beans as they come
     * in.
     */
    public void resetAllData(){
        if(sysDevAbilityInfoBeanMap != null){
            synchronized (sysDevAbilityInfoBeanMap){
                sysDevAbilityInfoBeanMap.clear();
            }
        }
    }

    /**
     * Clears the flag so that isNeedRefreshFlowState returns false for this device again.
     */
    public void removeNeedRefreshFlowState(String devId){
        if(needRefreshState == null){
            return;
        }
        if(needRefreshState.containsKey(devId)){
            needRefreshState.remove(devId);
        }
    }

    /**
     * For each device on the account list, makes sure a bean exists and requests
     * SYS_ABILITY_SERVICE with seq -1. The lock is taken once per device, so other queries can run
     * in between. Return codes are ignored, and replies only update the cache.
     */
    public void updateAllDevAbilibty(Context context){
        if(!DevDataCenter.getInstance().isLoginByAccount()){
            return;
        }
        List<String> devList = AccountManager.getInstance().getDevList();
        if(devList == null || sysDevAbilityInfoBeanMap == null){
            return;
        }
        for(String devId : devList){
            synchronized (sysDevAbilityInfoBeanMap){
                SysDevAbilityInfoBean sysDevAbilityInfoBean;
                if(!sysDevAbilityInfoBeanMap.containsKey(devId)){
                    sysDevAbilityInfoBean = new SysDevAbilityInfoBean(devId);
                    sysDevAbilityInfoBeanMap.put(devId, sysDevAbilityInfoBean);
                }else{
                    sysDevAbilityInfoBean = sysDevAbilityInfoBeanMap.get(devId);
                }
                FunSDK.SysGetDevAbilitySetFromServer(userId, sysDevAbilityInfoBean.getSendJson(context, SYS_ABILITY_SERVICE), -1);
            }
        }
    }
    /**
     * Once the map is null, every method on this object takes its fallback branch: empty map,
     * false or null, or no action. The next getInstance call builds a new manager, and UnRegUser
     * stops replies to the old user id.
     */
    public void release(){
        if(sysDevAbilityInfoBeanMap != null){
            sysDevAbilityInfoBeanMap.clear();
            sysDevAbilityInfoBeanMap =null;
        }
        instance = null;
        FunSDK.UnRegUser(userId);
        userId = -1;

    }
}
