/*
 * Stand-in for the mail server that question feedback mails go through: a small SMTP
 * server on 127.0.0.1:<feedback.mail.port, 18025> (HELO/EHLO, AUTH LOGIN/PLAIN, MAIL, RCPT, DATA, RSET,
 * NOOP, QUIT). It signs in only the account of the app's question_feedback_mail.properties, refuses
 * mail before sign-in, and keeps each accepted mail (account, sender, receivers, raw message) in
 * memory: received(). Start: -Dbefore=com.zendador.cloud.platform.standin.MailServerStandIn.
 */
package com.zendador.cloud.platform.standin;

import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MailServerStandIn implements Runnable {

    public static final int PORT = Integer.getInteger("feedback.mail.port", 18025);
    private static final List<Mail> RECEIVED = new CopyOnWriteArrayList<>();
    private static ServerSocket server;
    private static String user;
    private static String password;

    /** One accepted mail. */
    public static final class Mail {
        public final String account;
        public final String from;
        public final List<String> to;
        public final byte[] data;

        Mail(String account, String from, List<String> to, byte[] data) {
            this.account = account;
            this.from = from;
            this.to = to;
            this.data = data;
        }
    }

    public static List<Mail> received() {
        return RECEIVED;
    }

    @Override
    public void run() {
        synchronized (MailServerStandIn.class) {
            if (server != null) return;
            Properties account = ServerPropertiesHelper.getProperties(null, "question_feedback_mail.properties");
            user = account.getProperty("userName");
            password = account.getProperty("password");
            try {
                server = new ServerSocket(PORT, 20, InetAddress.getByName("127.0.0.1"));
            } catch (IOException e) {
                throw new IllegalStateException("mail stand-in can't listen on " + PORT, e);
            }
            Thread accept = new Thread(() -> {
                while (true) {
                    try {
                        Socket s = server.accept();
                        Thread t = new Thread(() -> session(s), "mail-standin-session");
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "mail-standin");
            accept.setDaemon(true);
            accept.start();
        }
    }

    private static void session(Socket s) {
        try (Socket socket = s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
            OutputStream out = socket.getOutputStream();
            reply(out, "220 127.0.0.1 mail stand-in ready");
            String account = null;
            String from = null;
            List<String> to = new ArrayList<>();
            String line;
            while ((line = in.readLine()) != null) {
                String cmd = line.length() < 4 ? line.toUpperCase() : line.substring(0, 4).toUpperCase();
                String arg = line.length() > 5 ? line.substring(5).trim() : "";
                switch (cmd) {
                    case "EHLO":
                        reply(out, "250-127.0.0.1\r\n250-AUTH LOGIN PLAIN\r\n250 8BITMIME");
                        break;
                    case "HELO":
                    case "NOOP":
                        reply(out, "250 OK");
                        break;
                    case "AUTH": {
                        String[] parts = arg.split(" ");
                        String u;
                        String p;
                        if (parts[0].equalsIgnoreCase("PLAIN")) {
                            if (parts.length < 2) {
                                reply(out, "334 ");
                                parts = new String[]{"PLAIN", in.readLine()};
                            }
                            String[] f = new String(Base64.getDecoder().decode(parts[1].trim()), StandardCharsets.UTF_8).split("\0", -1);
                            u = f.length > 1 ? f[1] : "";
                            p = f.length > 2 ? f[2] : "";
                        } else if (parts[0].equalsIgnoreCase("LOGIN")) {
                            if (parts.length < 2) {
                                reply(out, "334 " + b64("Username:"));
                                u = unb64(in.readLine());
                            } else {
                                u = unb64(parts[1]);
                            }
                            reply(out, "334 " + b64("Password:"));
                            p = unb64(in.readLine());
                        } else {
                            reply(out, "504 unknown mechanism");
                            break;
                        }
                        if (u.equals(user) && p.equals(password)) {
                            account = u;
                            reply(out, "235 authenticated");
                        } else {
                            reply(out, "535 authentication failed");
                        }
                        break;
                    }
                    case "MAIL":
                        if (account == null) {
                            reply(out, "530 authentication required");
                        } else {
                            from = address(arg);
                            to.clear();
                            reply(out, "250 OK");
                        }
                        break;
                    case "RCPT":
                        if (from == null) {
                            reply(out, "503 MAIL first");
                        } else {
                            to.add(address(arg));
                            reply(out, "250 OK");
                        }
                        break;
                    case "DATA":
                        if (to.isEmpty()) {
                            reply(out, "503 RCPT first");
                            break;
                        }
                        reply(out, "354 end with <CRLF>.<CRLF>");
                        ByteArrayOutputStream data = new ByteArrayOutputStream();
                        String d;
                        while ((d = in.readLine()) != null && !d.equals(".")) {
                            if (d.startsWith(".")) d = d.substring(1);
                            data.write(d.getBytes(StandardCharsets.ISO_8859_1));
                            data.write('\r');
                            data.write('\n');
                        }
                        RECEIVED.add(new Mail(account, from, new ArrayList<>(to), data.toByteArray()));
                        from = null;
                        to.clear();
                        reply(out, "250 OK queued");
                        break;
                    case "RSET":
                        from = null;
                        to.clear();
                        reply(out, "250 OK");
                        break;
                    case "QUIT":
                        reply(out, "221 bye");
                        return;
                    default:
                        reply(out, "500 unknown command");
                }
            }
        } catch (IOException ignored) {
        }
    }

    private static String address(String arg) {
        int a = arg.indexOf('<');
        int b = arg.indexOf('>');
        return a >= 0 && b > a ? arg.substring(a + 1, b) : arg.substring(arg.indexOf(':') + 1).trim();
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String unb64(String s) {
        return s == null ? "" : new String(Base64.getDecoder().decode(s.trim()), StandardCharsets.UTF_8);
    }

    private static void reply(OutputStream out, String text) throws IOException {
        out.write((text + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }
}
