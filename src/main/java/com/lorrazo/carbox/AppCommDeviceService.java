/*
 * Forwards open, send and receive calls to one pluggable AppCommDeviceIntf held by a process-wide
 * singleton. Every instance method reads and writes the device through getInstance(), so setDevice
 * on any instance changes what all instances use. Calls made before a device is set return 2.
 */
package com.lorrazo.carbox;

public class AppCommDeviceService
{
    private static AppCommDeviceService gInstance;
    private AppCommDeviceIntf mDevice;
    
    public
    AppCommDeviceService(String data)
    {
    	mDevice=null;
    }
    
    public
    static AppCommDeviceService getInstance()
    {
    	if(null == gInstance)
    	{
    	    gInstance = new AppCommDeviceService(null);
    	}
    	return gInstance;
    }
    
    public
    void setDevice(AppCommDeviceIntf dev)
    {
    	AppCommDeviceService service=AppCommDeviceService.getInstance();
    	service.mDevice=dev;
    }
    
    public 
    int open()
    {
    	AppCommDeviceService service=AppCommDeviceService.getInstance();
    	AppCommDeviceIntf dev=service.mDevice;
    	if(dev==null){
    		return 2;
    	}
    	// Only one reconnect attempt is made, and isConnected is checked again afterwards, giving
    	// 0 when connected and 1 otherwise.
    	if(!dev.isConnected()){
    		dev.reconnect();
    	}
    	return dev.isConnected()?0:1;
    }

    public 
    int send(byte[] data, int len)
    {
    	AppCommDeviceService service=AppCommDeviceService.getInstance();
    	AppCommDeviceIntf dev=service.mDevice;
    	if(dev==null){
    		return 2;
    	}
    	return dev.send(data,len);
    }

    public 
    int recv(byte[] data, int size, int timeout)
    {
    	AppCommDeviceService service=AppCommDeviceService.getInstance();
    	AppCommDeviceIntf dev=service.mDevice;
    	if(dev==null){
    		return 2;
    	}
    	return dev.recv(data,size,timeout);
    }

    public 
    int close()
    {
        return 0;
    }
}
