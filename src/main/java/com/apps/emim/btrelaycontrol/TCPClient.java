package com.apps.emim.btrelaycontrol;

import android.os.AsyncTask;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

class TCPClient extends Thread {

    private static final String TAG = "TCPClient";
    // Constants that indicate the current connection state
    public static final int DISCONNECTED = 0;
    public static final int CONNECTED = 1;
    public static final int CONN_LOST = 2;
    public static final String DEF_SERVERIP = "192.168.1.60";
    public static final int DEF_SERVERPORT = 80;
    private String SERVERIP = DEF_SERVERIP;
    private int SERVERPORT = DEF_SERVERPORT;
    private static final boolean D = false;
    private boolean mRun = false;
    private Handler mHandler = null;

    private PrintWriter out;
    private BufferedReader in;
    private Socket socket;
    private String serverMessage;

    /**
     * Constructor of the class. The handler receives the connection state and the messages from the server
     */
    public TCPClient(Handler handler) {
        mHandler = handler;
    }

    public TCPClient(Handler handler, String serverIp, int serverPort) {
        mHandler = handler;
        SERVERIP = serverIp;
        SERVERPORT = serverPort;
    }

    /**
     * Sends the message entered by client to the server
     *
     * @param message text entered by client
     */
    public void sendMessage(String message) {
        new sendMessageAsync().execute(message);
    }

    /**
     * Close the connection and release the members
     */
    public void stopClient() {
        mRun = false;
        try {
            mHandler.obtainMessage(6, CONN_LOST, -1).sendToTarget();
            socket.close();
        } catch (Exception ex) {
        }
    }

    public void run() {
        mRun = true;
        try {
            InetAddress serverAddr = InetAddress.getByName(SERVERIP);
            // create a socket to make the connection with the server
            socket = new Socket(serverAddr, SERVERPORT);
        } catch (Exception e) {
            mHandler.obtainMessage(6, DISCONNECTED, -1).sendToTarget();
            return;
        }

        try {
            // send the message to the server
            out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
            // create a BufferReader to read the input buffer
            in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            mHandler.obtainMessage(6, CONNECTED, -1).sendToTarget();

            // keep client listening for messages sent from server
            while (mRun) {
                try {
                    sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // read the message received from server; null means the server closed the link
                serverMessage = in.readLine();
                if (serverMessage == null)
                    throw new IOException("Connection closed by server");
                // pass the received message to the handler
                if ((serverMessage != null) && (mHandler != null)) {
                    if (serverMessage.getBytes().length > 1024) {
                        serverMessage = "String too large!";
                    }
                    mHandler.obtainMessage(2, -1, 8, serverMessage).sendToTarget();
                }
                serverMessage = null;
            }
        } catch (Exception e) {
            try {
                socket.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            mHandler.obtainMessage(6, CONN_LOST, -1).sendToTarget();
        }
    }


    private class sendMessageAsync extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... params) {
            if ((out != null) && !out.checkError()) {
                out.println(params[0]);
                out.flush();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
        }
    }

}
