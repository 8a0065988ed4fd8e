/*
 * Contract for a byte link: send, timed receive, reconnection and a connection check.
 */
package com.lorrazo.carbox;

public interface AppCommDeviceIntf
{
    public 
    int send(byte[] data, int len);

    public 
    int recv(byte[] data, int size, int timeout);
    
    public
    boolean reconnect();
    
    public
    boolean isConnected();
}
