/*
 * Connects a TCP socket to a configured host and port on an IO thread, sends the phone's Wi-Fi
 * hotspot SSID and pre-shared key over it as one text command, and waits for the peer to answer
 * with "SET:OK". Builder collects the context, host, port, timeout and three optional callbacks,
 * build() checks the first three, and start() runs the chain. Once the socket connects, two
 * Observables use it at the same time: one writes the hotspot command and the other reads replies
 * until it sees the confirmation, end of stream or closure. The reader then closes the socket and
 * reports true or false on the main thread, and any error goes to the matching callback or is
 * printed when none is set.
 */
package com.zendador.cloud.platform.strategy.technician.helper;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.util.Log;

import com.zendador.cloud.platform.sdk.logger.file.LogWriter;
import com.zendador.cloud.platform.strategy.technician.helper.wifi.WifiApHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

public class CarBoxSocketHelper {
    /**
     * %1s and %2s are %s with a minimum width of 1, not positional indices, so the first argument
     * fills SSID and the second fills PASS in full; TIMEOUT:120 is sent to the peer as literal
     * text.
     */
    private static final String MSG_WIFI_AP_INFO_ORDER = "{SSID:%1s;PASS:%2s;LINK:Y;TIMEOUT:120}";
    /**
     * Compared against each read chunk after trimming, so the reply only matches when it arrives
     * alone in a single read.
     */
    private static final String MSG_SET_OK = "SET:OK";

    /**
     * Kept so that start() can be called more than once, and each call opens a new socket with the
     * builder's current values.
     */
    private Builder mBuilder;

    private CarBoxSocketHelper(Builder builder) {
        this.mBuilder = builder;
    }

    public void start(){
        start(this.mBuilder);
    }

    /**
     * Copies the builder values into finals so the nested lambdas capture the values as they are
     * when start runs.
     */
    private void start(Builder builder) {
        final Context context = builder.context;
        final String host = builder.host;
        final int port = builder.port;
        final int socketTimeout = builder.socketTimeout;
        final Consumer<Throwable> socketErrorAction = builder.socketErrorAction;
        final Consumer<Boolean> resultAction = builder.resultAction;
        final Consumer<Throwable> resultErrorAction = builder.resultErrorAction;

        // Connecting and the subscriber both run on IO threads, so the writer and reader chains
        // below are also set up off the main thread.
        Observable.create(new SocketBuildObserver(host, port, socketTimeout))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(socket -> {
                    final SocketClient socketClient;
                    try {
                        // If the output stream can't be obtained, the error goes to
                        // socketErrorAction and neither the writer nor the reader is started.
                        socketClient = new SocketClient(socket);
                    } catch (IOException e) {
                        if(socketErrorAction!=null){
                            socketErrorAction.accept(e);
                        }else{
                            e.printStackTrace();
                        }
                        return;
                    }

                    Observable.create(new WifiApConfigurationObserver(context))
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(socketClient::send, throwable -> {
                                // Closing the socket ends the reader, which reports the failure.
                                throwable.printStackTrace();
                                socket.close();
                            });

                    // The reader starts right after the writer without waiting for it, so it may
                    // already be blocked in read before the command is sent; its result is
                    // delivered on the main thread, and a null resultAction falls back to logging
                    // the flag.
                    Observable.create(new SocketInputObserver(socket))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((resultAction == null ? (isSetOk) -> {
                                final String LOG_TAG = CarBoxSocketHelper.class.getSimpleName();
                                Log.d(LOG_TAG, "isSetOk:" + String.valueOf(isSetOk));
                            } : resultAction)
                                    , (resultErrorAction == null ? Throwable::printStackTrace : resultErrorAction));
                }, socketErrorAction == null ? Throwable::printStackTrace : socketErrorAction);
    }

    /**
     * 构建用以发送数据的Socket
     */
    private static class SocketBuildObserver implements ObservableOnSubscribe<Socket> {
        private String host;
        private int port;
        private int timeout;

        public SocketBuildObserver(String host, int port, int timeout) {
            this.host = host;
            this.port = port;
            this.timeout = timeout;
        }

        @Override
        public void subscribe(ObservableEmitter<Socket> e) throws Exception {
            // Any exception here, including one thrown while logging, is passed to onError and
            // reaches socketErrorAction in start().
            try {
                Socket socket = new Socket();
                // The same timeout in milliseconds limits both the connect and every later read;
                // with the default 5000, a peer that stays silent for 5 s makes the reader's read
                // throw a SocketTimeoutException.
                socket.connect(new InetSocketAddress(host, port), timeout);
                socket.setSoTimeout(timeout);
                // Records the connected socket's state as a JSON-like line in the Wi-Fi log file.
                String logValue = String.format("Socket={\"isBound\":%s,\"isClosed\":%s,\"isConnected\":%s,\"isInputShutdown\":%s,\"isOutputShutdown\":%s,\"localAddress\":\"%s\"}",
                        socket.isBound(),
                        socket.isClosed(),
                        socket.isConnected(),
                        socket.isInputShutdown(),
                        socket.isOutputShutdown(),
                        socket.getLocalAddress().toString()
                );
                LogWriter logWriter = WifiLogger.getInstance().getLogWriter();
                logWriter.writeLog(logValue);

                // Emits the single connected socket and then completes.
                e.onNext(socket);
                e.onComplete();
            } catch (Exception e1) {
                e.onError(e1);
            }
        }
    }

    /**
     * 获取WifiApConfiguration信息
     */
    private static class WifiApConfigurationObserver implements ObservableOnSubscribe<String> {
        private Context context;

        public WifiApConfigurationObserver(Context context) {
            this.context = context;
        }

        @Override
        public void subscribe(ObservableEmitter<String> e) throws Exception {
            // An exception thrown here is routed by Observable.create to the writer's error
            // consumer, which closes the socket.
            WifiConfiguration _configuration = new WifiApHelper(context).getWifiApConfiguration();
            // For SSID "Car" and key "abc12345" this sends
            // {SSID:Car;PASS:abc12345;LINK:Y;TIMEOUT:120}.
            e.onNext(String.format(MSG_WIFI_AP_INFO_ORDER, _configuration.SSID, _configuration.preSharedKey));
            e.onComplete();
        }
    }

    /**
     * Socket客户端
     */
    private static class SocketClient {
        private PrintWriter mPrintWriter;

        public SocketClient(Socket socket) throws IOException {
            // Autoflush only applies to println, printf and format, so send() flushes explicitly;
            // text is encoded with the platform default charset.
            this.mPrintWriter = new PrintWriter(socket.getOutputStream(), true);
        }

        public void send(String text) {
            // No line terminator is written, so the peer sees the command only as the raw bytes of
            // the formatted string.
            mPrintWriter.print(text);
            mPrintWriter.flush();
        }
    }

    /**
     * 获取Socket服务器返回内容
     */
    private static class SocketInputObserver implements ObservableOnSubscribe<Boolean> {
        private Socket socket;

        public SocketInputObserver(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
            // 获取Socket的输入流，用来接收从服务器端发送过来的数据
            boolean isSetOk = false;
            try {
                InputStream inputStream = socket.getInputStream();
                byte[] buf = new byte[1024 * 4];
                while (true) {
                    // Checked before each read, so a socket closed by the writer's error path ends
                    // the loop when the read returns.
                    if (socket.isClosed() || socket.isInputShutdown()) {
                        break;
                    }
                    // Blocks until data arrives, the peer closes the stream (returns -1) or the
                    // socket's read timeout expires with an IOException.
                    int len = inputStream.read(buf);
                    if (len == -1) {
                        break;
                    }
                    // Decodes only the bytes just read with the default charset; a reply split
                    // over two reads or joined to other text won't equal "SET:OK".
                    String msg = new String(Arrays.copyOf(buf, len)).trim();
                    if ((msg != null) && (msg.equals(MSG_SET_OK))) {
                        isSetOk = true;
                        break;
                    }
                }
            } catch (IOException ioe) {
                // Timeouts and reads on a closed socket land here; the onNext and onComplete calls
                // after the finally block are then ignored because the emitter is already
                // terminated.
                e.onError(ioe);
            } catch (Throwable t) {
                // For any other throwable, false is emitted and the stream completed first, so the
                // rethrown error can no longer reach the subscriber.
                e.onNext(false);
                e.onComplete();
                throw t;
            } finally {
                // Runs on every path, so the socket is closed after the confirmation as well as
                // after errors.
                try {
                    socket.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            // Still false here when the loop ended on end of stream or closure without seeing the
            // confirmation.
            e.onNext(isSetOk);
            e.onComplete();
        }
    }

    /**
     * Fluent setters return the same builder, so calls can be chained before build().
     */
    public static class Builder {
        private Context context;                            //上下文
        private String host;                                //目标服务器IP
        /**
         * -1 marks the port as unset; build() rejects any negative value, while 0 passes the
         * check.
         */
        private int port = -1;                              //目标服务器端口
        /**
         * Connect and read timeout in milliseconds.
         */
        private int socketTimeout = 5000;                   //连接超时时间
        /**
         * Also receives the failure to open the socket's output stream.
         */
        private Consumer<Throwable> socketErrorAction;      //连接错误回调
        /**
         * Receives true only when "SET:OK" was read; when null, start() logs the flag instead.
         */
        private Consumer<Boolean> resultAction;             //识别服务器返回消息回调
        /**
         * Receives read failures from the reader, including read timeouts.
         */
        private Consumer<Throwable> resultErrorAction;      //获取服务器返回消息错误回调

        private Builder() {
        }

        public static Builder create() {
            return new Builder();
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setPort(int port) {
            this.port = port;
            return this;
        }

        public Builder setSocketTimeout(int socketTimeout) {
            this.socketTimeout = socketTimeout;
            return this;
        }

        public Builder setSocketErrorAction(Consumer<Throwable> socketErrorAction) {
            this.socketErrorAction = socketErrorAction;
            return this;
        }

        public Builder setResultAction(Consumer<Boolean> resultAction) {
            this.resultAction = resultAction;
            return this;
        }

        public Builder setResultErrorAction(Consumer<Throwable> resultErrorAction) {
            this.resultErrorAction = resultErrorAction;
            return this;
        }

        /**
         * Only the context, a non-empty host and a non-negative port are checked; a timeout of 0
         * is accepted and makes both connect and read wait without limit.
         */
        public CarBoxSocketHelper build() throws BuildException {
            if (context == null) {
                throw new BuildException("The context is not set!");
            }
            if (host == null || host.length() < 1) {
                throw new BuildException("The host is not set!");
            }
            if (port < 0) {
                throw new BuildException("The port is not set!");
            }
            return new CarBoxSocketHelper(this);
        }

        /**
         * Checked exception, so callers must handle a missing context, host or port at build time.
         */
        public static class BuildException extends Exception {
            public BuildException(String message) {
                super(message);
            }
        }
    }
}
