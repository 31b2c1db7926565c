/*
 * Base for socket handlers that hold a SimpleTCPParser. ping sends a ping frame through the parser
 * and only logs failures; subclasses define onTimeOut.
 */
package com.brivaro.garvetia.nio.base;

abstract public class SimpleWebSocketHandler implements SimpleWebSocket {
    protected SimpleTCPParser mParser;
    protected boolean isClosed = false;

    public SimpleTCPParser getTCPParser() {
        return mParser;
    }

    @Override
    public void ping() {
        try {
            mParser.ping();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    abstract public void onTimeOut();
}
