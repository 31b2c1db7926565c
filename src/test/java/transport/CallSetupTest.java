/*
 * Tests of call setup that run the real engine while the test plays the bell's side of the
 * signalling. setUp overrides the core so that every message bound for the bell arrives as JSON in
 * sentToBell. It also sends both signalling methods, punch and relay, to one
 * TransportSessionManager. bellSays posts the bell's replies into the same engine. newCall ties a
 * CallSession to a negotiator and turns its callbacks into strings in events, which nextEvent
 * reads in arrival order. Each call test must finish negotiating (connect or openRelay) and see
 * connected before startCall. JUnit makes a new instance per test, so queues, engine and
 * transports never carry over between tests.
 */
package transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.call.CallOptions;
import app.call.CallSession;
import app.log.ParamHolder;
import app.user.Buddy;
import app.user.UserManager;
import com.brivaro.garvetia.core.iface.GARVETIARoleType;
import com.brivaro.garvetia.core.impl.GARVETIACoreImpl;
import com.brivaro.garvetia.core.impl.GARVETIAEngineImpl;
import com.brivaro.garvetia.core.module.call.Result;
import com.brivaro.garvetia.jni.Global;
import com.brivaro.garvetia.jni.NativeVideoCallListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The call set-up the call screens rest on (CallManager's order: call session, negotiator, P2P
 * transport, media), against the stand-in native libraries; the test plays the doorbell's side of
 * the signalling.
 */
@RunWith(RobolectricTestRunner.class)
public class CallSetupTest {
    /**
     * Both queues are filled from engine threads and read by the test thread. The five-second
     * polls let the test wait for asynchronous steps without fixed sleeps.
     */
    private final BlockingQueue<JSONObject> sentToBell = new LinkedBlockingQueue<>();
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private GARVETIAEngineImpl engine;
    private TransportSessionManager transports;
    /**
     * This is the only peer UserManager resolves: getBuddyByName gives it for bell and null for
     * any other name.
     */
    private final Buddy bell = new Buddy();

    @Before
    public void setUp() {
        // Global is set up before the engine starts and is finished in tearDown only after the
        // engine is interrupted.
        Global.initGlobal();
        engine = new GARVETIAEngineImpl();
        engine.start();
        // The core is subclassed only to replace buildSocketInfo. Its detail callback becomes the
        // pipe to the bell, so the test can read every outgoing message.
        GARVETIACoreImpl core = new GARVETIACoreImpl() {
            @Override
            public ParamHolder buildSocketInfo(Buddy buddy) {
                ParamHolder link = new ParamHolder();
                link.title = "phone";
                link.summary = "bell";
                // Each outgoing message is parsed as JSON. A message that is not JSON raises an
                // AssertionError instead of being dropped.
                link.detail = message -> {
                    try {
                        sentToBell.add(new JSONObject(message));
                    } catch (JSONException e) {
                        throw new AssertionError(e);
                    }
                };
                return link;
            }
        };
        UserManager peers = new UserManager("phone", GARVETIARoleType.CLIENT, core, engine, null) {
            @Override
            public Buddy getBuddyByName(String name) {
                return "bell".equals(name) ? bell : null;
            }
        };
        transports = new TransportSessionManager(core, engine, peers);
        // punch and relay both reach the same manager, so the bell's replies find the negotiators
        // it created with newSessionContext.
        engine.registerHandler("punch", transports);
        engine.registerHandler("relay", transports);
    }

    @After
    public void tearDown() {
        // The engine is stopped before finiGlobal, the reverse of the order in setUp.
        engine.interrupt();
        Global.finiGlobal();
    }

    private CallSession newCall(TransportNegotiator negotiator) {
        CallSession call = new CallSession(engine, "call-1");
        call.setVideoCallListener(new NativeVideoCallListener() {
            @Override
            public void onVideoDataPlaying() {
                events.add("playing");
            }

            @Override
            public void onVideoClose() {
                events.add("video closed");
            }
        });
        // onCompleted becomes connected and onResult becomes failed plus its code; the tests
        // compare nextEvent with these strings.
        call.bindNegotiation(negotiator, new NegotiationListener() {
            @Override
            public void onCompleted() {
                events.add("connected");
            }

            @Override
            public void onResult(Result result) {
                events.add("failed " + result.getCode());
            }
        });
        return call;
    }

    private static CallOptions p2pOnly() {
        CallOptions options = new CallOptions();
        options.useP2p = true;
        options.useRelay = false;
        return options;
    }

    private JSONObject nextSent() throws InterruptedException {
        // A null poll after five seconds fails at once with a clear message instead of a
        // NullPointerException further on.
        JSONObject message = sentToBell.poll(5, TimeUnit.SECONDS);
        assertNotNull("nothing sent to the bell", message);
        return message;
    }

    private String nextEvent() throws InterruptedException {
        // This gives null on timeout, so an assertEquals against it fails and shows null.
        return events.poll(5, TimeUnit.SECONDS);
    }

    private void bellSays(String method, String sid, String state, String extra) {
        // Values are pasted in without escaping, and extra must begin with a comma because it
        // follows the state field. For example, bellSays("punch", "s1", "ok", "") posts
        // {"method":"punch","from":"bell","sid":"s1","state":"ok"}.
        engine.postMessage(null, null, "{\"method\":\"" + method + "\",\"from\":\"bell\",\"sid\":\"" + sid
                + "\",\"state\":\"" + state + "\"" + extra + "}");
    }

    /** Gathers, exchanges addresses with the bell, punches through and waits for the channel. */
    private String connect(TransportNegotiator negotiator) throws Exception {
        // start needs a STUN server; the last test shows that leaving it unset fails with 4003.
        transports.setStunServer("127.0.0.1");
        transports.setStunPort(3478);
        negotiator.start(p2pOnly(), bell);
        // The first message to the bell is the open request, and its sid identifies this session
        // in every later reply.
        JSONObject open = nextSent();
        assertEquals("open", open.getString("state"));
        String sid = open.getString("sid");
        bellSays("punch", sid, "try", ",\"host\":\"127.0.0.1:41000\",\"srvflx\":\"127.0.0.1:41000\"");
        assertEquals("ok", nextSent().getString("state"));
        bellSays("punch", sid, "ok", "");
        assertEquals("connected", nextEvent());
        return sid;
    }

    @Test
    public void callOverP2pConnectsAndPlays() throws Exception {
        TransportNegotiator negotiator = transports.newSessionContext();
        CallSession call = newCall(negotiator);
        connect(negotiator);

        // startCall runs only after the connected event, so the media opens on the channel the
        // negotiator set up.
        call.startCall(p2pOnly());

        assertEquals("playing", nextEvent());
        assertTrue(call.isRunning());
        // The channel id must be non-zero once the call plays over the negotiated transport.
        assertTrue(call.getChannel().getChannel() != 0);
    }

    @Test
    public void hangUpClosesMediaAndTransport() throws Exception {
        TransportNegotiator negotiator = transports.newSessionContext();
        CallSession call = newCall(negotiator);
        String sid = connect(negotiator);
        call.startCall(p2pOnly());
        assertEquals("playing", nextEvent());

        // Closing must reach both halves: the media reports video closed, and the bell gets close
        // for the same sid. The negotiator then holds no active session.
        call.closeCall();

        assertEquals("video closed", nextEvent());
        JSONObject close = nextSent();
        assertEquals("close", close.getString("state"));
        assertEquals(sid, close.getString("sid"));
        assertNull(negotiator.getActiveSession());
        assertTrue(call.isClosed());
    }

    private static CallOptions relayOnly() {
        CallOptions options = new CallOptions();
        options.useP2p = false;
        options.useRelay = true;
        return options;
    }

    /** Asks the bell for a relay session and returns its sid. */
    private String openRelay(TransportNegotiator negotiator) throws Exception {
        transports.setStunServer("127.0.0.1");
        transports.setStunPort(3478);
        negotiator.start(relayOnly(), bell);
        JSONObject open = nextSent();
        // With useP2p false, the open request goes out under the relay method instead of punch.
        assertEquals("relay", open.getString("method"));
        assertEquals("open", open.getString("state"));
        return open.getString("sid");
    }

    @Test
    public void relayCarriesTheCallWhenP2pIsOff() throws Exception {
        TransportNegotiator negotiator = transports.newSessionContext();
        CallSession call = newCall(negotiator);

        bellSays("relay", openRelay(negotiator), "ok", ",\"relay\":\"127.0.0.1:42000\"");
        assertEquals("connected", nextEvent());
        call.startCall(relayOnly());

        assertEquals("playing", nextEvent());
        assertEquals("relay", call.getChannel().getType());
    }

    @Test
    public void unreachableRelayIsClosedWithTheBellForThatSession() throws Exception {
        TransportNegotiator negotiator = transports.newSessionContext();
        newCall(negotiator);
        String sid = openRelay(negotiator);

        // the relay the bell names cannot be reached: the bell is told to close that relay session
        bellSays("relay", sid, "ok", ",\"relay\":\"127.0.0.1:0\"");

        // The close message must carry the sid of the open request, so the bell ends that relay
        // session and no other.
        JSONObject close = nextSent();
        assertEquals("relay", close.getString("method"));
        assertEquals("close", close.getString("state"));
        assertEquals(sid, close.getString("sid"));
    }

    @Test
    public void transportWithoutStunServerFailsWithItsCode() throws Exception {
        TransportNegotiator negotiator = transports.newSessionContext();
        newCall(negotiator);

        // No STUN server is set on this fresh manager. start then fails with code 4003, which
        // arrives as failed 4003, and every transport is marked failed.
        negotiator.start(p2pOnly(), bell);

        assertEquals("failed 4003", nextEvent());
        assertTrue(negotiator.isAllFailed());
    }
}
