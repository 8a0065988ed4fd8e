/*
 * Reads the Wi-Fi hotspot state and configuration by calling WifiManager methods through
 * reflection, and lists client IPv4 addresses either from the kernel ARP table file or from the
 * output of the ip neigh command. Reflection failures are turned into a FAILED state or a null
 * configuration rather than thrown. isInRange does the subnet match that the command-based lookup
 * uses below Android Q.
 */
package com.zendador.cloud.platform.strategy.core.kit.tools;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.zendador.cloud.platform.strategy.core.kit.tools.file.simple.FileUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class WifiApUtils {

    private static final String DEFAULT_SSID = "WIFI_STATION_APP";
    private static final String DEFAULT_PASS = "01234567890";

    /**
     * Maps the raw integer codes returned by the reflected getWifiApState call to named states.
     */
    public enum WifiApState{
        /**
         * 热点正在关闭中
         */
        DISABLING(10),
        /**
         * 热点已关闭
         */
        DISABLED(11),
        /**
         * 热点正在打开中
         */
        ENABLING(12),
        /**
         * 热点已打开
         */
        ENABLED(13),
        /**
         * 热点打开失败
         */
        FAILED(14);


        int state;

        WifiApState(int state) {
            this.state = state;
        }

        /**
         * Linear search over the constants: 13 gives ENABLED, while any code outside 10 to 14
         * falls back to FAILED.
         */
        public static WifiApState parseState(int state) {
            for (WifiApState apState :values()) {
                if (apState.state == state) {
                    return apState;
                }
            }
            return FAILED;
        }
    }

    /**
     * 获取WiFi热点状态
     */
    public static WifiApState getWifiApState(Context context){
           WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        try {
            // Any failure, such as the method not being found, the call throwing, or a null result
            // failing to unbox, is caught below and reported as FAILED.
            int state = (Integer) manager.getClass().getMethod("getWifiApState").invoke(manager);
            return WifiApState.parseState(state);
        }  catch (Exception e) {
            return WifiApState.FAILED;
        }
    }


    /**
     * 获取 WiFi 热点配置信息
     *
     * @return 热点配置
     */
    public static WifiConfiguration getWifiAPInfo(Context context){
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration ip_config = null;
        try {
            // 得到热点配置信息
            ip_config = (WifiConfiguration) manager.getClass().getMethod("getWifiApConfiguration")
                    .invoke(manager);
            // If either the SSID or the key is missing, both are overwritten with the defaults. If
            // reflection returned null, this line throws, the exception is printed, and null is
            // returned.
            if (ip_config.SSID == null || ip_config.preSharedKey == null) {
                ip_config.SSID = DEFAULT_SSID;
                ip_config.preSharedKey = DEFAULT_PASS;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip_config;
    }


    /**
     * 通过读取文件获取已连接热点的IP
     *
     * @return ips
     */
    public static ArrayList<String> getConnectedHotIP() {
        // The first whitespace-separated column of each row after the header with at least four
        // columns is taken as the IP. Read errors end the scan and return whatever was collected.
        ArrayList<String> connectedIP = new ArrayList<String>();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/net/arp"));
            String line;
            br.readLine(); // 跳过表头
            while ((line = br.readLine()) != null) {
                String[] splitted = line.split(" +");
                if (splitted != null && splitted.length >= 4) {
                    String ip = splitted[0];
                    connectedIP.add(ip);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally runs whether the scan finished or stopped on an error.
            FileUtils.closeIo(br);
        }
        return connectedIP;
    }

    /**
     * 通过 ip neigh 获取已连接热点的IP
     */
    public static ArrayList<String> getConnectedHotIPByCommand() {
        ArrayList<String> connectedIP = new ArrayList<String>();
        Process process = null;
        BufferedReader reader = null;
        try {
            process = Runtime.getRuntime().exec("ip -4 neigh");
            // The command is waited on until it exits, and its buffered output is read afterwards.
            process.waitFor();
            InputStream inputStream = process.getInputStream();
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] splitted = line.split(" +");
                // Only rows that split into exactly six space-separated tokens are treated as
                // neighbour entries, with the address as the first token.
                if (splitted.length == 6) {
                    String ip = splitted[0];
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || isInRange(ip, "192.168.43.1/24")) { //在10以下 只要地址匹配就是热点连接
                        connectedIP.add(ip);
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            FileUtils.closeIo(reader);
            // The process is destroyed even when reading failed. Errors are swallowed, so the list
            // may be partial or empty.
            if (process != null) {
                process.destroy();
            }
        }
        return connectedIP;
    }

    /**
     * 判断ip地址是不是在ip网段内
     */
    public static boolean isInRange(String ip, String cidr) {
        String[] ips = ip.split("\\.");
        int ipAddr = (Integer.parseInt(ips[0]) << 24)
                | (Integer.parseInt(ips[1]) << 16)
                | (Integer.parseInt(ips[2]) << 8)
                | Integer.parseInt(ips[3]);
        // The prefix length is the text after the slash, so "/24" gives 24.
        int type = Integer.parseInt(cidr.replaceAll(".*/", ""));
        // For /24 this shifts all ones left by 8, giving 0xFFFFFF00, which keeps the top 24 bits.
        int mask = 0xFFFFFFFF << (32 - type);
        String cidrIp = cidr.replaceAll("/.*", "");
        String[] cidrIps = cidrIp.split("\\.");
        int cidrIpAddr = (Integer.parseInt(cidrIps[0]) << 24)
                | (Integer.parseInt(cidrIps[1]) << 16)
                | (Integer.parseInt(cidrIps[2]) << 8)
                | Integer.parseInt(cidrIps[3]);
        return (ipAddr & mask) == (cidrIpAddr & mask);
    }

}
