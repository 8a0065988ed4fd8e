/*
 * Opens an RFCOMM serial-port-profile link to a bonded Bluetooth device chosen by address or name,
 * and exposes it as a byte stream. open starts a ConnectThread and polls it until the socket
 * connects, then starts a ReadThread that copies incoming bytes into a bounded queue. recv drains
 * that queue while send writes straight to the socket's output stream. The socket, streams and
 * read thread are shared fields that open sets and close clears.
 */
package com.lorrazo.carbox;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.ParcelUuid;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;

public class BluetoothService
{
	/**
	 * Standard serial port profile UUID used to create the RFCOMM socket.
	 */
	private static UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private static final char[] HEX_CHAR = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	private BluetoothSocket mSocket = null;
	private ReadThread mReadThread = null;
	private InputStream mInput = null;
	private OutputStream mOutput = null;
	private String mDeviceAddress = null;

	public BluetoothService(String name)
	{
		mDeviceAddress = name;
	}

	public int open()
	{
		// Results: -2 adapter missing or off, -3 no bonded match, -1 no connection within the
		// wait, -4 any exception, 0 connected.
		int ret = 0;
		try
		{
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter == null || !adapter.isEnabled())
				return -2;
			if (!adapter.isDiscovering())
			{
				adapter.startDiscovery();
				Thread.sleep(500);
			}
			BluetoothDevice device = null;
			Set<BluetoothDevice> devices = adapter.getBondedDevices();

			// match by address first, then by name
			for (BluetoothDevice dev : devices)
			{
				String msg = dev.getName() + ":" + dev.getAddress();
				BoxService.getInstance(null).log(msg);
				if (mDeviceAddress.equalsIgnoreCase(dev.getAddress()))
				{
					device = dev;
					break;
				}
			}
			if (device == null)
			{
				for (BluetoothDevice dev : devices)
				{
					if (mDeviceAddress.equalsIgnoreCase(dev.getName()))
					{
						device = dev;
						break;
					}
				}
			}

			if (device == null)
				return -3;
			if (device.fetchUuidsWithSdp())
				BoxService.getInstance(null).log("Sdp uuids: ");
			if (device.getUuids() != null)
			{
				for (ParcelUuid uuid : device.getUuids())
				{
					BoxService.getInstance(null).log(uuid.getUuid().toString());
				}
			}

			// Discovery is cancelled before connecting, since an ongoing scan slows RFCOMM
			// connects.
			adapter.cancelDiscovery();

			mSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
			ConnectThread connectThread = new ConnectThread();
			connectThread.start();
			// wait up to 20 * 200 ms for the connection
			for (int i = 20; i > 0; i--)
			{
				Thread.sleep(200);
				if (connectThread.isConnected())
				{
					mInput = mSocket.getInputStream();
					mOutput = mSocket.getOutputStream();
					mReadThread = new ReadThread();
					mReadThread.start();
					ret = 0;
					break;
				}
				ret = -1;
				BoxService.getInstance(null).log("started ConnectThread,ReadThread ret:" + ret);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			BoxService.getInstance(null).log(e.toString());
			ret = -4;
		}
		// Any failure after the socket was created closes it, though mSocket keeps the closed
		// socket.
		if (ret != 0 && mSocket != null)
		{
			try
			{
				mSocket.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return ret;
	}

	public int close()
	{
		try
		{
			mSocket.close();
			int max = 10;
			// Closing the socket makes the read thread's blocking read throw, which sets
			// mReadThread to null; this waits up to 10 × 100 ms for that.
			while (mReadThread != null && max > 0)
			{
				Thread.sleep(100);
				max--;
			}
			mInput = null;
			mOutput = null;
			mSocket = null;
			mReadThread = null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			BoxService.getInstance(null).log(e.toString());
		}
		return 0;
	}

	public int send(byte[] data, int len)
	{
		if (mOutput == null)
			return 0;
		try
		{
			mOutput.write(data, 0, len);
			mOutput.flush();
			return len;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			BoxService.getInstance(null).log(e.toString());
		}
		// After a write error, 0 means the socket reports itself disconnected, and -1 means the
		// write failed on a live socket.
		if (!mSocket.isConnected())
			return 0;
		return -1;
	}

	public int recv(byte[] buffer, int size, int timeout)
	{
		ReadThread thread = mReadThread;
		// No reader means the link is not open or reading has ended, so 0 bytes are returned.
		if (thread == null)
			return 0;
		return thread.read(buffer, size, timeout);
	}

	private String hexFormat(byte[] p_buffer, int n)
	{
		if (p_buffer == null || n < 1)
			return "";
		StringBuffer buffer = new StringBuffer(n * 3);
		for (byte b : p_buffer)
		{
			if (p_buffer.length > 0)
				buffer.append(' ');
			buffer.append(HEX_CHAR[(b >> 4) & 0x0F]);
			buffer.append(HEX_CHAR[b & 0x0F]);
		}
		return buffer.toString();
	}

	public int scan(Activity activity)
	{
		int ret = 0;

		try
		{
			BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter == null)
				return -2;
			if (!adapter.isEnabled())
			{
				// With Bluetooth off, this asks the user to enable it and returns -2 without
				// scanning.
				Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				activity.startActivityForResult(enableIntent, 1);
				return -2;
			}
			adapter.cancelDiscovery();
			Thread.sleep(100);
			adapter.startDiscovery();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			BoxService.getInstance(null).log(e.toString());
			ret = -4;
		}
		return ret;
	}

	private class ConnectThread extends Thread
	{
		private int mConnected = 0;

		public ConnectThread()
		{

		}

		/**
		 * States: 0 not started, 1 connecting, 2 connected, 3 failed; open only tests for 2.
		 */
		public boolean isConnected()
		{
			return 2 == mConnected;
		}

		@Override
		public void run()
		{
			try
			{
				mConnected = 1;
				// connect blocks until it succeeds or fails, so it runs on its own thread while
				// open polls.
				mSocket.connect();
				BoxService.getInstance(null).log("Bluetooth socket connected: " + mSocket.isConnected());
				mConnected = 2;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				BoxService.getInstance(null).log("Connect error: " + e.toString());
				mConnected = 3;
			}
		}

	}

	private class ReadThread extends Thread
	{
		/**
		 * Holds received bytes until recv takes them, up to 10240 at a time.
		 */
		private Queue<Byte> mCache = new ArrayBlockingQueue<Byte>(10240);

		public ReadThread()
		{

		}

		/**
		 * Copies up to size bytes and returns the count. A timeout of 0 or less returns at once
		 * with whatever is queued; otherwise it polls every 2 ms until the first byte or the
		 * deadline, then takes only what is queued. For example, 5 queued bytes with size 64
		 * return 5 at once.
		 */
		public int read(byte[] buffer, int size, int timeout)
		{
			int n = 0;
			long dwEnd = 0;

			if (timeout > 0)
			{
				dwEnd = System.currentTimeMillis() + timeout;
			}

			while (n < size)
			{
				Byte b = mCache.poll();
				if (b != null)
				{
					buffer[n] = b;
					n++;
					continue;
				}
				if (n > 0)
					break;
				if (0 == dwEnd)
					break;
				if (dwEnd < System.currentTimeMillis())
					break;
				try
				{
					Thread.sleep(2);
				}
				catch (InterruptedException e)
				{
				}
			}
			return n;
		}

		@Override
		public void run()
		{
			byte[] recvBuffer = new byte[128];
			mCache.clear();
			try
			{
				while (true)
				{
					// read blocks until data arrives; add throws when the queue is full, which,
					// like a closed socket, ends the loop through the catch.
					int n = mInput.read(recvBuffer, 0, 128);
					if (n > 0)
					{
						int i = 0;
						while (i < n)
						{
							mCache.add(recvBuffer[i]);
							i++;
						}
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Clearing the field tells recv and close that reading has stopped.
				mReadThread = null;
			}
		}
	}
}
