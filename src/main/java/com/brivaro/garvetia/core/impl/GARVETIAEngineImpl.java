/*
 * Runs a single-threaded event loop: network messages and tasks are wrapped as events on a bounded
 * queue and handled one at a time in run. postMessage parses incoming JSON and routes it by its
 * method field to a registered CallController, falling back to a default handler. Delayed tasks go
 * through a Timer that only posts them back to the queue, so their code runs on the engine thread.
 * status and currentEvent record progress for getDebugInfo, which the monitor reads.
 */
package com.brivaro.garvetia.core.impl;

import java.net.SocketAddress;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

import app.log.ToastLog;

import com.brivaro.garvetia.nio.base.Connection;

import app.call.CallController;

/**
 * 引擎类
 */
public class GARVETIAEngineImpl extends Thread {

    public enum Status {
        IDLE,
        WAITING,
        HANDLING_MSG,
        HANDLING_TASK,
        QUITING,
        STOPPED
    }

    private enum EventType {
        UNKNOWN,
        MSG,
        BIN,
        QUIT,
        TASK
    }

    private class Event {
        public EventType type;
        public Object payload;

        public Event() {
            this.type = EventType.UNKNOWN;
            this.payload = null;
        }
    }

    /**
     * Maps a method name to its CallController; a later registration for the same name replaces
     * the earlier one.
     */
    private HashMap handlers;
    private CallController defaultHandler;
    private HashMap callbacks;

    private BlockingQueue eventQueue;
    private Timer timer;

    private Status status = Status.IDLE;
    private Event currentEvent = null;


    public GARVETIAEngineImpl() {
        super();

        handlers = new HashMap();
        callbacks = new HashMap();
        // Holds at most 1000 pending events. The offer calls in postTask and postMessage drop new
        // events once the queue is full instead of blocking.
        eventQueue = new LinkedBlockingQueue(1000);
        // A single Timer thread fires all scheduled tasks.
        timer = new Timer();
    }

    private class ScheduledTask extends TimerTask {

        private Task task;
        /**
         * Volatile so that a cancel made on one thread is seen by run on the Timer thread.
         */
        private volatile boolean cancelled = false;

        public ScheduledTask(Task task) {
            this.task = task;
        }

        @Override
        public boolean cancel() {
            // Reports true whether or not the timer has already fired.
            super.cancel();
            cancelled = true;
            return true;
        }

        public void run() {
            // 缓存了一个cancel掉的任务
            if (cancelled) {
                return;
            }

            // The timer only enqueues the task; its code runs later on the engine thread, and a
            // full queue drops it with a logged error.
            postTask(this.task);
        }
    }


    /**
     * delay is in milliseconds, and the returned handle can be cancelled before it fires.
     */
    public TimerTask scheduleTask(Task task, int delay) {
        ScheduledTask scheduledTask = new ScheduledTask(task);
        timer.schedule(scheduledTask, delay);
        return scheduledTask;
    }

    /* Drops all pending events on code 24002 or when more than three are queued */
    public void clearQueueIfNeeded(int method) {
        switch (method) {
            case 24002:
                eventQueue.clear();
                break;
            default:
                // For example, with four queued events and any other code all four are dropped,
                // while with three none are.
                if(eventQueue.size()>3) {
                    eventQueue.clear();
                }
                break;
        }
    }

    public void postTask(Task wrapper) {
        Event event = new Event();
        event.type = EventType.TASK;
        event.payload = wrapper;
        if (!eventQueue.offer(event)) {
            ToastLog.logError("engine",
                    "schedule task failed, engine's queue is full, task name: ",
                    wrapper.getName());
        }
    }

    public void postMessage(Connection connection, SocketAddress remote,
                            String data) {
        Event event = new Event();
        EngineMessage msg = new EngineMessage();
        try {
            // Malformed JSON throws here and is swallowed after printing the trace, so the message
            // is dropped.
            msg.json = new JSONObject(data);
            // A missing method key yields the null fallback, and the message is dropped because
            // routing needs it.
            msg.method = msg.json.optString("method", null);
            if (msg.method == null) {
                ToastLog.logWarning("engine", "warning, not found method segment");
                return;
            }
            msg.remoteAddress = remote;
            msg.connection = connection;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        event.type = EventType.MSG;
        event.payload = msg;

        if (!eventQueue.offer(event)) {
            ToastLog.logError("engine", "dispatchMessage failed, engine's queue is full, method: ", msg.method);
        }
    }

    public void registerHandler(String method, CallController handler) {
        handlers.put(method, handler);
    }

    public void setDefaultHandler(CallController handler) {
        defaultHandler = handler;
    }

    /**
     * Looks up the handler for msg.method, then falls back to the default handler, then to a
     * warning. Any handler exception is printed and swallowed so the loop keeps running.
     */
    private void dispatchToHandler(Event event) {

        try {
            EngineMessage msg = (EngineMessage) event.payload;
            CallController handler = (CallController)
                handlers.get(msg.method);
            if (handler != null) {
                handler.handleMethod(msg);
            } else {
                if (defaultHandler != null) {
                    defaultHandler.handleMethod(msg);
                } else {
                    ToastLog.logWarning("engine", "unknown method: ", msg.method);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getDebugInfo() {
        String ret;

        // Read once, because run may replace currentEvent on the engine thread while this method
        // builds its text.
        Event event = currentEvent;
        ret = "engine info:\nstatus: " + status + "\n";
        ret += "event count: " + eventQueue.size() + "\n";

        if (event == null) {
            ret += "event: none\n";
        } else {
            switch (event.type) {
            case MSG:
                EngineMessage msg = (EngineMessage) event.payload;
                ret += "event: handle msg: " + msg.method;
                break;
            case QUIT:
                ret += "event: quit";
                break;
            case TASK:
                status = Status.HANDLING_TASK;
                ret += "event: handle task: " + ((Task)event.payload).getName();
                break;
            case UNKNOWN:
            default:
                ret += "event: unknown";
                break;
            }
        }
        return ret;
    }

    @Override
    public void run() {
        boolean stop = false;

        while (!stop) {
            Event event;
            try {
                // Status is WAITING while blocked in take, and currentEvent stays null between
                // events, so the debug output shows none.
                status = Status.WAITING;
                event = (Event) eventQueue.take();
                currentEvent = event;
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }

            switch (event.type) {
            case MSG:
                status = Status.HANDLING_MSG;
                dispatchToHandler(event);
                break;
            case QUIT:
                // A QUIT event ends the loop only after every event queued ahead of it has been
                // handled.
                status = Status.QUITING;
                stop = true;
                break;
            case TASK:
                status = Status.HANDLING_TASK;
                Task task = (Task) event.payload;
                // Task exceptions are caught so the loop keeps running.
                try {
                    task.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case UNKNOWN:
            default:
                ToastLog.logWarning("engine", "[GARVETIAEngineImpl] warning, unknown event: ",
                        event.type);
            }
            // Cleared after every event, including the one that ends the loop.
            currentEvent = null;
        }

        status = Status.STOPPED;
        ToastLog.logInfo("engine", "engine run is exit, stop: ", stop, "\t is: ", this.isInterrupted());
    }
}
