/*
 * Builds JSON command messages for remote devices and queues each one on the engine, where an
 * anonymous Task writes the serialized text through the session. Most public methods follow one
 * pattern. They return early when the target id is blank, then fill a fresh JSONObject with a
 * "method" string, the local id as "from", the target as "to" and the command fields, then call
 * engine.postTask. Many commands also carry a fixed numeric top-level "id" and a nested "value"
 * object holding an "id" and "val" pair. Build and send failures only print a stack trace; no
 * method returns a result or tells the caller. Inbound traffic takes the opposite path:
 * handleMethod hands each received message's JSON to the stored callback.
 */
package app.device.command;

import android.text.TextUtils;

import com.brivaro.garvetia.core.iface.GARVETIARoleType;
import com.brivaro.garvetia.core.impl.EngineMessage;
import com.brivaro.garvetia.core.impl.GARVETIACoreImpl;
import com.brivaro.garvetia.core.impl.GARVETIAEngineImpl;
import com.brivaro.garvetia.core.impl.Task;

import java.io.IOException;
import java.util.Map;

import app.call.CallController;
import app.garvetia.GarvetiaCallback;
import app.log.ParamHolder;
import app.log.ToastLog;
import app.user.Buddy;
import app.user.UserManager;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from the constructor, the CallController override handleMethod and the empty
 * onRoleTypeChanged, every public method here is a fire-and-forget sender that returns void. The
 * senders keep no per-call state after posting, so the same instance can issue many commands back
 * to back.
 */
public class DeviceCommandSender implements CallController
{
    /**
     * The senders read the local id from the session for "from" and pass finished text to its
     * sendRaw; getDeviceInfo also reads its buddy map and builds per-buddy socket info from it.
     */
    private GARVETIACoreImpl session;
    /**
     * Each sender passes its Task to postTask; the send itself happens inside Task.run, which this
     * class never calls, so it occurs when the engine runs the task rather than during the public
     * call.
     */
    private GARVETIAEngineImpl engine;
    /**
     * Receives the JSON of each message handed to handleMethod; no sender in this class uses it.
     */
    private GarvetiaCallback callback;

    /**
     * Stores the session, engine and callback that the senders and handleMethod use, and does no
     * other setup, so the object is ready to send as soon as it is built.
     */
    public DeviceCommandSender( GARVETIACoreImpl session, GARVETIAEngineImpl engine, UserManager manager, GarvetiaCallback callback )
    {
        this.session = session;
        this.engine = engine;
        this.callback = callback;
    }

    /**
     * Sends an upgrade notice to uid. Unlike most senders, it builds the JSON inside run, so
     * session.getLocalId() is read when the engine runs the task rather than when this method is
     * called. A null, empty or whitespace-only uid posts nothing, since StringUtils.isBlank is
     * true for all three.
     */
    public void notifyUpgrade( final String uid )
    {
        if( StringUtils.isBlank( uid ) ) return;

        // The anonymous Task captures the final uid; each run creates its own JSONObject, so
        // nothing is shared between queued tasks.
        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "notifyUpgrade";
            }

            @Override
            public void run()
            {
                final JSONObject json = new JSONObject();

                try
                {
                    // For uid "abc" the sent text is {"method":"devupg","from":<local
                    // id>,"to":"abc"}; notifyDeviceUpgrade uses the same method string and adds a
                    // "slave" key.
                    json.put( "method", "devupg" );
                    json.put( "from", session.getLocalId() );
                    json.put( "to", uid );

                    // The inner try keeps send failures apart from JSON failures. An IOException
                    // from sendRaw is printed and the message is dropped with no retry.
                    try
                    {
                        session.sendRaw( json.toString() );
                    }
                    catch( IOException e )
                    {
                        e.printStackTrace();
                    }
                }
                catch( JSONException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Same devupg message as notifyUpgrade plus a "slave" key. Only uid is checked; slave is put
     * exactly as passed.
     */
    public void notifyDeviceUpgrade( final String uid, final String slave )
    {
        if( StringUtils.isBlank( uid ) ) return;

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                // This label is also returned by the tasks in notifyUpgrade, notifyThirdUpgrade
                // and setSlaveNick, so the label alone does not tell these four apart.
                return "notifyUpgrade";
            }

            @Override
            public void run()
            {
                final JSONObject json = new JSONObject();

                try
                {
                    json.put( "method", "devupg" );
                    json.put( "from", session.getLocalId() );
                    json.put( "to", uid );
                    json.put( "slave", slave );

                    try
                    {
                        session.sendRaw( json.toString() );
                    }
                    catch( IOException e )
                    {
                        e.printStackTrace();
                    }
                }
                catch( JSONException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Differs from notifyUpgrade only in the method string "devupg_third". It is built inside run
     * the same way, so the local id is read at run time.
     */
    public void notifyThirdUpgrade( final String uid )
    {
        if( StringUtils.isBlank( uid ) ) return;

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "notifyUpgrade";
            }

            @Override
            public void run()
            {
                final JSONObject json = new JSONObject();

                try
                {
                    json.put( "method", "devupg_third" );
                    json.put( "from", session.getLocalId() );
                    json.put( "to", uid );

                    try
                    {
                        session.sendRaw( json.toString() );
                    }
                    catch( IOException e )
                    {
                        e.printStackTrace();
                    }
                }
                catch( JSONException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Sends a nickname for a slave under a master. No argument is checked for blank, and the
     * message has no "from" or "to". It is addressed only by the masterId and slaveId fields,
     * which are filled inside run.
     */
    public void setSlaveNick( final String masterId, final String slaveId, final String nick )
    {
        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "notifyUpgrade";
            }

            @Override
            public void run()
            {
                final JSONObject json = new JSONObject();

                try
                {
                    json.put( "method", "set_slave_nick" );
                    json.put( "masterId", masterId );
                    json.put( "slaveId", slaveId );
                    // nick is put as given, so an empty string reaches the receiver unchanged.
                    json.put( "nick", nick );

                    try
                    {
                        session.sendRaw( json.toString() );
                    }
                    catch( IOException e )
                    {
                        e.printStackTrace();
                    }
                }
                catch( JSONException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Unlike the notify methods, this builds the whole restart_device message on the calling
     * thread, so the local id is captured at call time and the Task only serializes and sends it.
     */
    public void restartDevice( String uid )
    {
        if( StringUtils.isBlank( uid ) ) return;

        // json is not declared final but is never reassigned, which is what lets the anonymous
        // Task below read it.
        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "restart_device" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        // Posting comes after the JSONException catch, so the task is queued whether or not a put
        // failed; any keys already added by then are what get sent.
        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "restartDevice";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * The top-level "id" is a fixed command number, and the caller's id goes into the nested value
     * object. For example, id 3 gives "value":{"id":3}, with no "val" key, unlike most nested
     * values in this class.
     */
    public void remoteRestart( String uid, int id )
    {
        if( StringUtils.isBlank( uid ) ) return;

        final JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "remote_restart_r700" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100006073 );

            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "id", id );
            json.put( "value", jsonObject );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setT1RemoteRestart";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Sends the same method string and top-level id as setT1WakeUpScreen, but the nested value is
     * fixed at {"id":2,"val":1}, and extra keys depend on wakeup_type. ip, port, id and type are
     * only used when wakeup_type is 2.
     */
    public void setFastWakeUpScreen( final String uid, int wakeup_type, String ip, int port, String id, int type )
    {
        if( StringUtils.isBlank( uid ) ) return;

        final JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "wake_up_t1_r700" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100006071 );

            JSONObject value = new JSONObject();
            value.put( "id", 2 );
            value.put( "val", 1 );
            json.put( "value", value );

            // With wakeup_type 0, the message stops at the fixed fields and no "wakeup_type" key
            // is sent. Any other value adds that key.
            if( wakeup_type != 0 )
            {
                json.put( "wakeup_type", wakeup_type );
                // Example: wakeup_type 2, port 5000, type 1, id "c1" adds
                // "call_invite":{"ip":<ip>,"port":5000,"type":1,"id":"c1","uid":<local id>}. With
                // wakeup_type 1, only "wakeup_type":1 is added.
                if( wakeup_type == 2 )
                {
                    final JSONObject callInvite = new JSONObject();
                    callInvite.put( "ip", ip );
                    callInvite.put( "port", port );
                    callInvite.put( "type", type );
                    callInvite.put( "id", id );
                    // The invite's "uid" is the local id, not the target uid, so the invite names
                    // this side while the outer "to" names the device.
                    callInvite.put( "uid", session.getLocalId() );

                    json.put( "call_invite", callInvite );
                }
            }
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setFastWakeUpScreen";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Has an empty body, so a role change does not affect any sender here.
     */
    public void onRoleTypeChanged( GARVETIARoleType type )
    {

    }

    /**
     * Every incoming message is forwarded to the callback. A missing or blank "from" only logs a
     * warning; optString yields "" for a missing key, and delivery still happens. msg.json is used
     * directly, so it must not be null.
     */
    @Override
    public void handleMethod( EngineMessage msg )
    {
        final JSONObject json = msg.json;

        if( StringUtils.isBlank( json.optString( "from" ) ) )
            ToastLog.logWarning( "setting", "settings message from addr is error" );
        callback.onMessage( json );
    }


    /**
     * Copies nine values from settings into flat top-level keys, with no nested value object.
     * settings must be non-null. A null would throw from the first getter, which the JSONException
     * catch does not handle, so the exception would reach the caller and nothing would be posted.
     */
    public void setAlarmSettings( String uid, AlarmSettings settings )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "alarm_set" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "sense_time", settings.getSenseTime() );
            json.put( "sense_sensitivity", settings.getSenseSensitivity() );
            json.put( "ringtone", settings.getRingtone() );
            json.put( "volume", settings.getVolume() );
            json.put( "capture_num", settings.getCaptureNum() );
            json.put( "format", settings.getFormat() );
            json.put( "long_record", settings.getLongRecord() );
            json.put( "stay_time", settings.getStayTime() );
            json.put( "video_time", settings.getVideoTime() );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        // The snapshot of settings taken above is what gets sent; later changes to the settings
        // object do not affect the queued message.
        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setAlarmSettings";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Sends a bare alarm_get request holding only method, from and to. The method returns nothing,
     * and nothing in this class waits for or matches a reply.
     */
    public void getAlarmSettings( String uid )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "alarm_get" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "getAlarmSettings";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Unlike most senders, a blank uid is logged through logInfoMessage before returning, so a
     * dropped call leaves a trace.
     */
    public void add433Device( String uid )
    {
        if( StringUtils.isBlank( uid ) )
        {
            ToastLog.logInfoMessage( "setting", " add433Device uid is Null !! " );
            return;
        }

        final JSONObject json = new JSONObject();
        try
        {
            // The request carries no device details, only the method and the from/to pair.
            json.put( "method", "add_433_device" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "add_433_device";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * A blank uid is logged as an error. sn is not checked and goes in as given, so a null or
     * empty serial still produces a posted message.
     */
    public void delete433Device( String uid, String sn )
    {
        if( StringUtils.isBlank( uid ) )
        {
            ToastLog.logError( "setting", " del433Device uid is NUll !!" );
            return;
        }

        final JSONObject json = new JSONObject();

        try
        {
            json.put( "method", "del_433_device" );
            // "sn" is put before "from" and "to"; key order in the JSON text is not significant to
            // the object itself.
            json.put( "sn", sn );

            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "del_433_device";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * The key names differ from the parameter names: btn travels as "type" and name as "value".
     * When changing the parameters, keep these mappings in step with whatever reads the message.
     */
    public void update433Device( String uid, String sn, int btn, String name )
    {
        if( StringUtils.isBlank( uid ) )
        {
            ToastLog.logError( "setting", " update433Device uid is NUll !!" );
            return;
        }

        final JSONObject json = new JSONObject();

        try
        {
            json.put( "method", "update_433_device" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "type", btn );
            json.put( "sn", sn );
            json.put( "value", name );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "update_433_device";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Bare list request holding only method, from and to, with the same blank-uid guard as the
     * other senders.
     */
    public void get433Devices( String uid )
    {
        if( StringUtils.isBlank( uid ) ) return;

        final JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "get_433_devices" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "get_433_devices";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Bare download request. Its task label differs from the method name, so logs keyed on labels
     * show it under that other name.
     */
    public void downloadIot( String uid )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "download_iot" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setDownloadIot";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * 打开/关闭门铃的灯
     *
     * @param uid    设备id
     * @param enable 0：关闭  1：打开
     */
    public void setDoorbellLightEnable( String uid, int enable )
    {
        // enable is not range-checked, so values other than the documented 0 and 1 are sent
        // unchanged. It travels as a flat top-level "enable", not inside a nested value object.
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();

        try
        {
            json.put( "method", "db_light_enable" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "enable", enable );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setDoorbellLightEnable";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * 设置报警
     *
     * @param uid    设备id
     * @param enable 报警值
     */
    public void setAlarmEnable( String uid, int enable )
    {
        // Same flat shape as setDoorbellLightEnable with method "alarm_enable". Compare
        // setR700AlarmEnable, which nests its value under a fixed top-level id.
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();

        try
        {
            json.put( "method", "alarm_enable" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "enable", enable );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setAlarmEnable";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * 删除设备
     *
     * @param uid  设备id
     * @param type 设备类型   0: R700   1:智能门锁
     * @param lid  锁的id
     */

    public void removeDevice( String uid, int type, String lid )
    {
        // Only types 0 and 1 set a "method". For type 2, the switch adds nothing, and the message
        // still carries id, from, to and value but no method key. lid is added only for type 1.
        if( StringUtils.isBlank( uid ) ) return;

        final JSONObject json = new JSONObject();

        try
        {
            switch( type )
            {
                case 0:
                    json.put( "method", "rm_device_r700" );
                    break;
                case 1:
                    json.put( "method", "rm_device_Lock" );
                    json.put( "lid", lid );
                    break;
            }
            // The fixed id and "value":1 are added after the switch, so they are present for every
            // type.
            json.put( "id", 100003214 );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "value", 1 );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "rmRmSmartDev";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * 更新锁的文件
     *
     * @param uid        设备uid
     * @param pid        模块的应用号
     * @param lockModule 模块id
     */
    public void updateLockFile( String uid, String pid, long lockModule )
    {
        // pid is not checked. lockModule is a long and is put as a JSON number under the lowercase
        // key "lockmodule".
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();

        try
        {
            json.put( "method", "update_lock_file" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "pid", pid );
            json.put( "lockmodule", lockModule );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "acmeUpdateLockFile";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * 获取当前设备的Ring状态
     *
     * @param uid
     */
    public void getRingState( String uid )
    {
        // Addresses the device with "deviceId" instead of "to", like setLocation, but still
        // carries "from".
        if( StringUtils.isBlank( uid ) ) return;

        final JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "ring_state" );
            json.put( "from", session.getLocalId() );
            json.put( "deviceId", uid );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "METHOD_RING_STATE";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Top-level id fixed, nested {"id": id, "val": value} both from the caller. For example, id 2
     * and value 1 give "value":{"id":2,"val":1}. Many of the later setT1 and R700 methods use this
     * same shape.
     */
    public void setT1RangeSensor( String uid, int id, int value )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();

        try
        {
            json.put( "method", "ps_stat_r700" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100006082 );

            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "id", id );
            jsonObject.put( "val", value );
            json.put( "value", jsonObject );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setT1RangeSensor";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Same nested shape as setT1RangeSensor with its own method string and top-level id. Its task
     * label matches the one used by setT1ScreenTimeout.
     */
    public void setT1PirScreenTimeout( String uid, int id, int value )
    {
        if( StringUtils.isBlank( uid ) ) return;

        final JSONObject json = new JSONObject();

        try
        {
            json.put( "method", "pir_ps_stat_r700" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100006107 );

            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "id", id );
            jsonObject.put( "val", value );
            json.put( "value", jsonObject );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setT1ScreenTimeout";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * The nested id is fixed at 2, so only "val" comes from the caller. The next two methods share
     * this shape and this task label, differing only in method string and top-level id.
     */
    public void setT1RingRemindTmall( String uid, int value )
    {
        if( StringUtils.isBlank( uid ) ) return;

        final JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "ring_notify_tmall_r700" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100006169 );

            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "id", 2 );
            jsonObject.put( "val", value );

            json.put( "value", jsonObject );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setT1RingRemindTmallSw";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Same shape as the method above: a nested id fixed at 2 and the caller's value as "val",
     * under its own method string and top-level id.
     */
    public void setT1NotIdentifyTmall( String uid, int value )
    {
        if( StringUtils.isBlank( uid ) ) return;

        final JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "not_identify_notify_tmall_r700" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100006170 );

            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "id", 2 );
            jsonObject.put( "val", value );
            json.put( "value", jsonObject );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setT1RingRemindTmallSw";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * jsonObject is declared outside the try but only assigned and used inside it; the output is
     * the same fixed-2 nested shape as the two methods above.
     */
    public void setT1FirstIdentifyTmall( String uid, int value )
    {
        if( StringUtils.isBlank( uid ) ) return;

        final JSONObject json = new JSONObject();
        JSONObject jsonObject;
        try
        {
            json.put( "method", "first_identify_notify_tmall_r700" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100006171 );

            jsonObject = new JSONObject();
            jsonObject.put( "id", 2 );
            jsonObject.put( "val", value );

            json.put( "value", jsonObject );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setT1RingRemindTmallSw";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Nested id fixed at 2, with value as "val"; the value is not checked, so any int is
     * forwarded.
     */
    public void setT1WorkMode( String uid, int value )
    {
        if( StringUtils.isBlank( uid ) ) return;

        final JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "save_power_r700" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100006152 );

            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "id", 2 );
            jsonObject.put( "val", value );
            json.put( "value", jsonObject );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setT1WorkMode";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Same fixed-2 nested shape as setT1WorkMode with its own method string and top-level id.
     */
    public void setT1NightMode( String uid, int value )
    {
        if( StringUtils.isBlank( uid ) ) return;

        final JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "daynight_switch_r700" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100006176 );

            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "id", 2 );
            jsonObject.put( "val", value );
            json.put( "value", jsonObject );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setT1NightMode";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Unlike the fixed-2 methods above, the nested id comes from the caller, as in
     * setT1RangeSensor.
     */
    public void setT1LingerAlarmTime( String uid, int id, int value )
    {
        if( StringUtils.isBlank( uid ) ) return;

        final JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "linger_alm_time_r700" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100006069 );

            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "id", id );
            jsonObject.put( "val", value );
            json.put( "value", jsonObject );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setT1LingerAlarmTime";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * 开启/关闭倒计时
     *
     * @param uid     设备id
     * @param enabled boolean值
     */
    public void setDelayOffEnabled( String uid, boolean enabled )
    {

        // true becomes "delayOffEnabled":1 and false becomes 0. The generic "control" method is
        // shared with setDelayOffSeconds, sendControl, setTimerList and setCountdown, so the extra
        // key present decides what changes.
        if( StringUtils.isBlank( uid ) ) return;
        final JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "control" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "delayOffEnabled", enabled ? 1 : 0 );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "acmeSmartSetDelayClockValue";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * 设置倒计时
     *
     * @param uid    设备id
     * @param senconds 秒数
     */
    public void setDelayOffSeconds( String uid, int seconds )
    {

        // seconds is not checked, so 0 or a negative number is sent as given under "delayOffSec".
        if( StringUtils.isBlank( uid ) ) return;
        final JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "control" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "delayOffSec", seconds );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "acmeSmartSetDelayClockValue";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Sends no "from" key. The device is addressed by "deviceId", and location travels under
     * "country".
     */
    public void setLocation( String uid, String location )
    {
        if( StringUtils.isBlank( uid ) )
            return;
        final JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "set_location" );
            json.put( "deviceId", uid );
            json.put( "country", location );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }
        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "acmeSmartSetPlan";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * The model argument is sent under the key "mode"; no range check is applied.
     */
    public void setMijiaMode( String uid, int model )
    {
        if( StringUtils.isBlank( uid ) )
            return;
        final JSONObject json = new JSONObject();

        try
        {
            json.put( "method", "set_mijia_mode" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "mode", model );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "acmeSwichMijiaState";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * value is sent flat as "ringtone". setDoorBellRingtone instead nests the ringtone under a
     * fixed top-level id.
     */
    public void setDoorBellRing( String uid, int value )
    {
        if( StringUtils.isBlank( uid ) ) return;

        final JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "set_doorbell_ring" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "ringtone", value );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setDoorBellRing";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Bare upgrade request holding only method, from and to.
     */
    public void upgradeMcu( String uid )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "upgrade_mcu" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "UPGRADE_MCU";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Sets the ringtone volume
     *
     * @param uid    :device uid
     * @param type   : 1 is r700, 0 is m1
     * @param volume : setting value
     */
    public void setDoorbellRingVolume( String uid, int type, int volume )
    {
        // Types 0 and 1 pick both the method string and the nested id, so the nested id equals the
        // type. Example: type 1, volume 5 gives "method":"set_ringvol_r700" and
        // "value":{"id":1,"val":5}. For type 2, neither switch matches, so there is no method and
        // the nested object holds only "val".
        if( StringUtils.isBlank( uid ) ) return;

        final JSONObject json = new JSONObject();
        try
        {
            switch( type )
            {
                case 0:
                    json.put( "method", "set_ringvol_m1" );
                    break;
                case 1:
                    json.put( "method", "set_ringvol_r700" );
                    break;
            }

            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100003066 );

            JSONObject jsonObject = new JSONObject();
            // This switch must stay in step with the one above; adding a device type to one
            // without the other gives a method string with no matching nested id.
            switch( type )
            {
                case 0:
                    jsonObject.put( "id", 0 );
                    break;
                case 1:
                    jsonObject.put( "id", 1 );
                    break;
            }

            jsonObject.put( "val", volume );
            json.put( "value", jsonObject );


        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setR700DoorbellRingVol";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Sets the ringtone
     *
     * @param uid      :device uid
     * @param type     : 1 is r700, 0 is m1
     * @param ringtone : setting value
     */
    public void setDoorBellRingtone( String uid, int type, int ringtone )
    {
        // Same two-switch shape as setDoorbellRingVolume with set_ringtone method strings and a
        // different top-level id. Type 0 maps to nested id 0 and type 1 to nested id 1.
        if( StringUtils.isBlank( uid ) ) return;

        final JSONObject json = new JSONObject();
        try
        {
            switch( type )
            {
                case 0:
                    json.put( "method", "set_ringtone_m1" );
                    break;
                case 1:
                    json.put( "method", "set_ringtone_r700" );
                    break;
            }
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100003065 );
            JSONObject jsonObject = new JSONObject();
            switch( type )
            {
                case 0:
                    jsonObject.put( "id", 0 );
                    break;
                case 1:
                    jsonObject.put( "id", 1 );
                    break;

            }

            jsonObject.put( "val", ringtone );
            json.put( "value", jsonObject );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setR700DoorBellRing";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /***
     * Sends a control command with the given key and value
     * @param uid
     */
    public void sendControl( String uid, int value, String key )
    {
        // key is chosen by the caller and put last, so it replaces any field already set. For
        // example, key "delayOffSec" reproduces setDelayOffSeconds, while key "to" would overwrite
        // the target put just before it.
        if( StringUtils.isBlank( uid ) ) return;

        final JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "control" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( key, value );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "acmeSmartGetControl";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Bare restore request. Its task label is shared with sendControl and getControl.
     */
    public void restoreDevices( String uid )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "restore_devices" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "acmeSmartGetControl";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * The caller's id is sent as a flat "value", not nested. The top-level id is the same one
     * setR700Restore uses, and the two differ only in method string.
     */
    public void setM1Restore( String uid, final int id )
    {
        if( StringUtils.isBlank( uid ) ) return;

        final JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "restore_devices_m1" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100003070 );
            json.put( "value", id );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setM1Restore";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Identical to setM1Restore apart from the method string.
     */
    public void setR700Restore( String uid, final int id )
    {
        if( StringUtils.isBlank( uid ) ) return;

        final JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "restore_devices_r700" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100003070 );
            json.put( "value", id );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setR700Restore";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Takes no settings: the nested value is always {"id":0,"val":0}. Its task label is the same
     * one setM1Restore returns.
     */
    public void uploadM1Log( String uid )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "upload_log_m1" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100003073 );

            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "id", 0 );
            jsonObject.put( "val", 0 );
            json.put( "value", jsonObject );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setM1Restore";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Uses the same top-level id as uploadM1Log, but the caller's id is sent as a flat "value"
     * instead of a nested object.
     */
    public void uploadT1Log( final String uid, int id )
    {
        if( StringUtils.isBlank( uid ) ) return;

        final JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "upload_log_r700" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100003073 );

            json.put( "value", id );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setT1UploadLog";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Like the notify methods, this builds the JSON inside run, so the local id is read at run
     * time. count is forwarded without a range check.
     */
    public void uploadLog( final String uid, final int count )
    {
        if( StringUtils.isBlank( uid ) ) return;

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "upload log";
            }

            @Override
            public void run()
            {
                // A JSONException here is printed and the send below still runs, with whatever
                // keys were added.
                final JSONObject json = new JSONObject();

                try
                {
                    json.put( "method", "upload_log" );
                    json.put( "from", session.getLocalId() );
                    json.put( "to", uid );
                    json.put( "count", count );
                }
                catch( JSONException e )
                {
                    e.printStackTrace();
                }

                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Only uid is checked; ssid and pwd are put as given, so an empty password is still sent.
     */
    public void changeWifi( String uid, String ssid, String pwd )
    {
        if( StringUtils.isBlank( uid ) ) return;

        final JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "change_wifi" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "ssid", ssid );
            json.put( "pwd", pwd );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "changeWifi";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Caller-supplied nested id and val under a fixed top-level id, the same shape as
     * setT1RangeSensor.
     */
    public void setT1ScreenLuminance( String uid, int id, int value )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "lcd_lum_r700" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100006070 );

            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "id", id );
            jsonObject.put( "val", value );
            json.put( "value", jsonObject );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }
        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setT1ScreenLuminance";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Same nested shape as setT1ScreenLuminance with its own method string and id.
     */
    public void setT1ScreenTimeout( String uid, int id, int value )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "lcd_timeout_r700" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100006072 );

            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "id", id );
            jsonObject.put( "val", value );
            json.put( "value", jsonObject );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setT1ScreenTimeout";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * value is sent flat under "value" with no top-level id, unlike the setT1 screen methods.
     */
    public void setLcdTimeout( String uid, int value )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "set_lcd_timeout" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "value", value );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setVl0ScreenTime";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Shares the method string and top-level id with setFastWakeUpScreen, but takes the nested id
     * and val from the caller and never adds wakeup_type or call_invite.
     */
    public void setT1WakeUpScreen( String uid, int id, int value )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "wake_up_t1_r700" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100006071 );

            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "id", id );
            jsonObject.put( "val", value );
            json.put( "value", jsonObject );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setT1WakeUpScreen";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Same message as setT1WakeUpScreen plus a "slave" key. slave is not checked, and all
     * parameters are final only because the original method uses none of them in the Task.
     */
    public void setT1WakeUpScreenSlave( final String uid, final int id, final int value, final String slave )
    {
        if( StringUtils.isBlank( uid ) ) return;

        final JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "wake_up_t1_r700" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "slave", slave );
            json.put( "id", 100006071 );

            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "id", id );
            jsonObject.put( "val", value );
            json.put( "value", jsonObject );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setT1WakeUpScreen";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * The nested object carries only the caller's id and no "val".
     */
    public void setT1FormatSD( String uid, int id )
    {
        if( StringUtils.isBlank( uid ) ) return;

        final JSONObject json = new JSONObject();

        try
        {
            json.put( "method", "sd_card_format_r700" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100006084 );

            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "id", id );

            json.put( "value", jsonObject );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setT1FormatSD";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * isDoorLock picks one of two fixed pairs. false gives "add_r700_request" with "value":1, and
     * true gives "add_Lock_request" with "value":3. The top-level id is the same in both cases.
     */
    public void addLockRequest( String uid, boolean isDoorLock )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            if( !isDoorLock )
            {
                json.put( "method", "add_r700_request" );
                json.put( "value", 1 );
            }
            else
            {
                json.put( "method", "add_Lock_request" );
                json.put( "value", 3 );
            }

            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100005378 );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "m1BandR700";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * The guards check lid and pwd but not uid, so this method can post with a blank target. The
     * nested value carries a fixed id of 3 and the password.
     */
    public void openLockRequest( String uid, String lid, String pwd )
    {
        if( StringUtils.isBlank( lid ) ) return;

        if( StringUtils.isBlank( pwd ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "open_Lock_request" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "lid", lid );
            json.put( "id", 100005381 );

            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "id", 3 );
            jsonObject.put( "pwd", pwd );

            json.put( "value", jsonObject );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "getM1OpenLockInfo";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * The nested id is fixed at 0, matching the m1 branch of setDoorbellRingVolume.
     * setR700UpdateConfirm sends the same top-level id with nested id 1.
     */
    public void setM1UpdateConfirm( String uid, int sw )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "update_confirm_m1" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100003069 );

            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "id", 0 );
            jsonObject.put( "val", sw );
            json.put( "value", jsonObject );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setM1UpdateConfirm";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Same as setM1UpdateConfirm except for the method string and the nested id of 1.
     */
    public void setR700UpdateConfirm( String uid, int sw )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "update_confirm_r700" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100003069 );

            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "id", 1 );
            jsonObject.put( "val", sw );
            json.put( "value", jsonObject );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setR700UpdateConfirm";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * This and the R700 setters that follow share one shape: a fixed top-level id, a nested id of
     * 1 and the caller's value as "val". Only the method string, id and task label change.
     */
    public void setR700AlarmEnable( String uid, int value )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "alarm_enable_r700" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100003055 );

            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "id", 1 );
            jsonObject.put( "val", value );
            json.put( "value", jsonObject );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setR700AlarmEnable";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * The sensitivity value is forwarded as "val" without a range check.
     */
    public void setR700AlarmSensitivity( String uid, int value )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "alarm_sensitivity_r700" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100003059 );

            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "id", 1 );
            jsonObject.put( "val", value );
            json.put( "value", jsonObject );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setR700AlarmSensitivity";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Same R700 nested shape; the mode number goes unchecked into "val".
     */
    public void setR700AlarmMode( String uid, int value )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "alarm_mode_r700" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100003060 );

            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "id", 1 );
            jsonObject.put( "val", value );
            json.put( "value", jsonObject );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setR700AlarmMode";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * The ringtone number is sent as "val" under nested id 1.
     */
    public void setR700AlarmRingtone( String uid, int value )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "alarm_ringtone_r700" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100003061 );

            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "id", 1 );
            jsonObject.put( "val", value );
            json.put( "value", jsonObject );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setR700AlarmRingtone";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * The alarm ring volume is forwarded as "val" with no bounds applied.
     */
    public void setR700AlarmRingvol( String uid, int value )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "alarm_ringvol_r700" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100003062 );

            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "id", 1 );
            jsonObject.put( "val", value );
            json.put( "value", jsonObject );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setR700AlarmRingvol";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * The time value goes into "val" unchanged; no unit conversion happens here.
     */
    public void setR700AutoAlarmTime( String uid, int value )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "automatic_alarm_time_r700" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100003057 );

            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "id", 1 );
            jsonObject.put( "val", value );
            json.put( "value", jsonObject );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setR700AutoAlarmTime";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * The parameter is called enable, but it is sent as a plain int "val". Its task label differs
     * from the method name.
     */
    public void setR700AlarmLight( String uid, int enable )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "alarm_light_switch_r700" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100003067 );

            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "id", 1 );
            jsonObject.put( "val", enable );
            json.put( "value", jsonObject );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setR700DoorBellLight";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Same R700 nested shape, with the resolution code as "val".
     */
    public void setR700CameraResolution( String uid, int value )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "camera_resolution_r700" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100004738 );

            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "id", 1 );
            jsonObject.put( "val", value );
            json.put( "value", jsonObject );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setR700CameraResol";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Same R700 nested shape, with the angle value as "val".
     */
    public void setR700CameraAngle( String uid, int value )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "camera_angle_r700" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100005127 );

            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "id", 1 );
            jsonObject.put( "val", value );
            json.put( "value", jsonObject );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setR700CameraAngle";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Uses the R700 nested shape under a camera_effect method string, so the name of the method
     * and the wire method differ.
     */
    public void setBackLightStatus( String uid, int value )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "camera_effect_r700" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100006177 );

            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "id", 1 );
            jsonObject.put( "val", value );
            json.put( "value", jsonObject );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setBackLightStatus";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    //check air attr
    public void getAirCheckInfo( String uid )
    {
        // Bare info request holding only method, from and to.
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "get_air_info" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "getAirCheckInfo";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Opens an E1 Pro lock. Only the uid is guarded by StringUtils.isBlank; the other fields are added only when
     * their values pass the checks below, so the device gets a variable set of keys.
     */
    public void openE1ProLock( String uid, String pwd, String userBid, Long time, int type, int id )
    {
        if( StringUtils.isBlank( uid ) ) return;

        // Token built from parts of the local id and the device uid
        String login_token = null;
        // Both ids need more than 30 characters. For example, a 31-character local id contributes
        // characters 0–3, 5–10 and 23–28 (16 characters), and the uid contributes 3–6 and 23–26 (8
        // characters), giving 24 characters before the constant suffix. If either id is 30
        // characters or shorter, no token is made and "value" is left out.
        if( session.getLocalId().length() > 30 && uid.length() > 30 )
        {
            String temp01 = session.getLocalId().substring( 0, 4 );
            String temp02 = session.getLocalId().substring( 5, 11 );
            String temp03 = session.getLocalId().substring( 23, 29 );
            String temp04 = uid.substring( 3, 7 );
            String temp05 = uid.substring( 23, 27 );
            String temp06 = temp01 + temp02 + temp03 + temp04 + temp05 + "<TOKEN_SALT>";
            // The concatenation is passed to UserManager.digestHex, and its result is what is sent
            // as "value".
            login_token = UserManager.digestHex( temp06 );
        }

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "open_smart_lock" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );

            if( login_token != null )
            {
                json.put( "value", login_token );
            }
            // TextUtils.isEmpty is only true for null or length 0, so a whitespace-only pwd is
            // still sent here, unlike the StringUtils.isBlank check on uid.
            if( !TextUtils.isEmpty( pwd ) )
            {
                json.put( "pwd", pwd );
            }
            // userBid is added without any check.
            json.put( "userBid", userBid );
            // time is compared with 0 after unboxing; 0 leaves the "time" key out.
            if( time != 0 )
            {
                json.put( "time", time );
            }
            // A type of -1 leaves out both "lock_type" and "op_type", so id only reaches the
            // device as "op_type" when type is not -1.
            if( type != -1 )
            {
                json.put( "lock_type", type );
                json.put( "op_type", id );
            }
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "openE1ProLock";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    public void setE1ProTempPassword( String uid, String pwd, int workTime )
    {
        // pwd is not checked; only uid guards the call.
        if( StringUtils.isBlank( uid ) ) return;

        final JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "set_smart_lock_temp_passwd" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "pwd", pwd );

            // Values below 15 are sent as a use count, others as a time
            if( workTime < 15 )
            {
                // Example: workTime 14 gives "count":14, while 15 is already sent as "time":15.
                // Exactly one of the two keys is present.
                json.put( "count", workTime );
            }
            else
            {
                json.put( "time", workTime );
            }
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setE1ProTemPass";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Bare reset request holding only method, from and to.
     */
    public void resetD1( String uid )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "reset_device" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "resetD1";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Only message is checked. There is no "to" key, so the message is addressed by the method and
     * sender alone.
     */
    public void pushMessage( String message )
    {
        if( StringUtils.isBlank( message ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "jpush" );
            json.put( "from", session.getLocalId() );
            json.put( "msg", message );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "getAcmePushId";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * value travels under "ringtone_vol", a flat key with no top-level id.
     */
    public void setD1RingVolume( String uid, int value )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "set_doorbell_ring_vol" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "ringtone_vol", value );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setD1RingVol";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * pwd is not checked and goes in as given; only uid guards the call.
     */
    public void openD1Lock( String uid, String pwd )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "open_d1_smart_lock" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "pwd", pwd );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "openD1Lock";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * The target comes from audioAddr, which is the field the blank check applies to; toneId is
     * sent as "toneid".
     */
    public void playAnswerTone( String audioAddr, int toneId )
    {
        if( StringUtils.isBlank( audioAddr ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "play_answer_tone" );
            json.put( "from", session.getLocalId() );
            json.put( "to", audioAddr );
            json.put( "toneid", toneId );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setVoiceReply";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * The caller's id goes into the top-level "id" key, which most other senders use for fixed
     * command numbers.
     */
    public void changeId( String uid, int id )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "change_id" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", id );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "acmeSmartSetPlan";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * An index of -1 leaves the "index" key out; any other value, including 0, is sent.
     */
    public void switchCamera( String uid, int index )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "switch_camera" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            if( index != -1 )
            {
                json.put( "index", index );
            }
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "acmeLockSwitchCamera";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * The password travels nested under "key", next to ssid and type, with a fixed nested id of 0.
     * Only uid is checked.
     */
    public void connectM1Wifi( String uid, int type, String ssid, String pwd )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "connect_m1_wifi_request" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100005854 );

            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "id", 0 );
            jsonObject.put( "type", type );
            jsonObject.put( "ssid", ssid );
            jsonObject.put( "key", pwd );

            json.put( "value", jsonObject );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "m1SetNetLinkMode";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * The request carries a flat "value":0 under its own top-level id. Its task label is shared
     * with getM1WifiList.
     */
    public void getM1WifiType( String uid )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "get_m1_wifitype_request" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100006002 );
            json.put( "value", 0 );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "m1NetConnectStatus";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Same shape as getM1WifiType with a different method string and top-level id.
     */
    public void getM1WifiList( String uid )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "get_m1_wifilist_request" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100005992 );
            json.put( "value", 0 );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "m1NetConnectStatus";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * The switch value is forwarded as "val" under a fixed nested id of 0.
     */
    public void setM1LightSwitch( String uid, int sw )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "open_m1_light" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100003074 );

            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "id", 0 );
            jsonObject.put( "val", sw );
            json.put( "value", jsonObject );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setM1LightSwitch";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * The parameters arrive as w, r, g, b but are sent in the order r, g, b, w, with no range
     * check. For example, w=0, r=255, g=0, b=0 gives "value":{"id":0,"r":255,"g":0,"b":0,"w":0}.
     */
    public void setM1LightColor( String uid, int w, int r, int g, int b )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "set_m1_light_color" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            json.put( "id", 100003075 );

            JSONObject jsonObject = new JSONObject();
            jsonObject.put( "id", 0 );
            jsonObject.put( "r", r );
            jsonObject.put( "g", g );
            jsonObject.put( "b", b );
            jsonObject.put( "w", w );
            json.put( "value", jsonObject );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "setM1LightColor";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Unlike most senders here, "from" is the uid argument and "to" is addr, not the local id and
     * the device. Both must pass StringUtils.isBlank or nothing is sent.
     */
    public void getDeviceInfoByType( String uid, String addr, int type )
    {
        if( StringUtils.isBlank( uid ) || StringUtils.isBlank( addr ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            // Example: type 27 or 33 gives "deviceinfo_m1" with "value":0, and type 1005 gives
            // "deviceinfo_r700" with "value":1. A type in neither list, such as 30, adds no method
            // and no value.
            switch( type )
            {
                case 27:
                case 33:
                    json.put( "method", "deviceinfo_m1" );
                    json.put( "value", 0 );
                    break;

                case 28:
                case 37:
                case 39:
                case 41:
                case 43:
                case 45:
                case 46:
                case 47:
                case 48:
                case 49:
                case 51:
                case 52:
                case 56:
                case 57:
                case 61:
                case 62:
                case 63:
                case 64:
                case 65:
                case 66:
                case 73:
                case 1005:
                    json.put( "method", "deviceinfo_r700" );
                    json.put( "value", 1 );
                    break;
                default:
                    break;
            }
            // These three keys are added after the switch, so they are present for every type,
            // including those that matched no case.
            json.put( "from", uid );
            json.put( "to", addr );
            json.put( "id", 100003072 );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "getM1OrM1FOrR700DeviceInfo";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Device info is not sent through sendRaw. It looks up the buddy by uid and writes directly
     * to the socket built for that buddy, so it only works for buddies already known to the
     * session.
     */
    public void getDeviceInfo( final String uid )
    {
        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "getDeviceInfo";
            }

            @Override
            public void run()
            {
                // A null map is logged and the task ends without sending.
                Map<String, Buddy> map = session.getBuddyMap();
                if( map == null )
                {
                    ToastLog.logError( "setting", "get device info, buddies is null." );
                    return;
                }

                Buddy buddy = map.get( uid );

                final JSONObject json = new JSONObject();

                // An unknown uid is only logged; no request is sent and no callback follows. A
                // null uid also ends here, because there is no StringUtils.isBlank guard on this method.
                if( buddy == null )
                {
                    ToastLog.logError( "setting", "get device info. buddy is null. buddy.uid: ", uid );
                }
                else
                {
                    // sender supplies both the addressing fields and the channel; a null result is
                    // logged and nothing is sent.
                    ParamHolder sender = session.buildSocketInfo( buddy );

                    if( sender == null )
                    {
                        ToastLog.logError( "setting", "sender is error. get device info is failed" );
                        return;
                    }

                    try
                    {
                        json.put( "method", "deviceinfo" );
                        // "from" and "to" come from sender.title and sender.summary, not from
                        // session.getLocalId() and uid as in the other senders.
                        json.put( "from", sender.title );
                        json.put( "to", sender.summary );
                    }
                    catch( JSONException e )
                    {
                        e.printStackTrace();
                    }

                    try
                    {
                        // Writes through sender.detail instead of session.sendRaw; an IOException
                        // is printed and the request is dropped.
                        sender.detail.send( json.toString() );
                    }
                    catch( IOException e )
                    {
                        e.printStackTrace();
                    }
                }
            }
        } );
    }

    /**
     * Bare control query. Its task label is shared with sendControl and restoreDevices.
     */
    public void getControl( String uid )
    {
        if( StringUtils.isBlank( uid ) ) return;

        final JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "get_control" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "acmeSmartGetControl";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    public void setTimerList( String uid, String[] timers )
    {
        if( StringUtils.isBlank( uid ) ) return;

        final JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "control" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            // A null timers array leaves out "timer_list"; an empty array sends "timer_list":[].
            // Order is kept, so {"a","b"} becomes ["a","b"].
            if( timers != null )
            {
                JSONArray array = new JSONArray();
                for( int i = 0; i < timers.length; i++ )
                {
                    array.put( timers[i] );
                }
                json.put( "timer_list", array );
            }
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "acmeSmartSetPlan";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    public void setCountdown( String uid, int[] countdown )
    {
        if( StringUtils.isBlank( uid ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "control" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
            // Same rule as setTimerList: null omits "countdown", empty sends [], and ints keep
            // their order, so {10,20} becomes [10,20].
            if( countdown != null )
            {
                JSONArray array = new JSONArray();
                for( int i = 0; i < countdown.length; i++ )
                {
                    array.put( countdown[i] );
                }
                json.put( "countdown", array );
            }
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "acmeSmartSetPlan";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * As in getDeviceInfoByType, "from" is uid and "to" is addr, and both must be non-blank. Types
     * 24001 to 24003 send "get_control" with "value":0. Any other type sends only from and to.
     * There is no top-level id.
     */
    public void getAnimalDeviceInfo( String uid, String addr, int type )
    {
        if( StringUtils.isBlank( uid ) || StringUtils.isBlank( addr ) ) return;

        JSONObject json = new JSONObject();
        try
        {
            switch( type )
            {
                case 24001:
                case 24002:
                case 24003:
                    json.put( "method", "get_control" );
                    json.put( "value", 0 );
                    break;
                default:
                    break;
            }
            json.put( "from", uid );
            json.put( "to", addr );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "getAnimalDeviceInfo";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }

    /**
     * Bare version query holding only method, from and to, sent through sendRaw like the other
     * senders.
     */
    public void getLockVersion( String uid )
    {
        if( StringUtils.isBlank( uid ) ) return;

        final JSONObject json = new JSONObject();
        try
        {
            json.put( "method", "get_lock_ver" );
            json.put( "from", session.getLocalId() );
            json.put( "to", uid );
        }
        catch( JSONException e )
        {
            e.printStackTrace();
        }

        engine.postTask( new Task()
        {
            @Override
            public String getName()
            {
                return "acmeGetLockVer";
            }

            @Override
            public void run()
            {
                try
                {
                    session.sendRaw( json.toString() );
                }
                catch( IOException e )
                {
                    e.printStackTrace();
                }
            }
        } );
    }
}
