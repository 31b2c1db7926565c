package com.brivaro.garvetia.nio.base;

public interface Connection {
    public void send(String message);
}
