// Stand-in for the card maker's qlib32 driver library and one USB-OPTO-REL card, which can't be
// had here: the relay outputs are wired back to the inputs, and a remote header is a TCP connection.
package com.bralatra.qlib32;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class qlib32 {

    // Static: process-wide, as a native driver's state is
    private static int outputs;         // Wired back to the inputs
    private static int changes;         // Input bits changed since the last read
    private static Socket remote;       // Null when local
    private static boolean open;        // The card is open once at a time

    public int QAPIExtOpenCard(int cardId, int counter) {
        // The card plugged in is id 73 unless the qlib32.card property names another
        if (open || cardId != Integer.getInteger("qlib32.card", 73)) return 0;
        open = true;
        return 1;
    }

    public void QAPIExtCloseCard(int handle) {
        open = false;
    }

    public void QAPIExtWriteDO32(int handle, int channel, int value, int mode) {
        changes |= outputs ^ value;
        outputs = value;
    }

    public int QAPIExtReadDI32(int handle, int channel, int mode) {
        return outputs;
    }

    public int QAPIExtSpecial(int handle, int job, int par1, int par2) {
        if (job != 18) return 0;
        // Job 18 reads the state change latch and clears it
        int result = changes;
        changes = 0;
        return result;
    }

    public int QAPIGetConnectionMode(int cardId, StringBuffer name, int size) {
        return remote != null ? 1 : 0;
    }

    public int QAPIConnect(String address, int port, String user, String password, int timeout) {
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(address, port), timeout);
        } catch (IOException e) {
            return 0;
        }
        remote = socket;
        return 1;
    }

    public int QAPIDisconnect() {
        if (remote == null) return 0;
        try {
            remote.close();
        } catch (IOException e) {
        }
        remote = null;
        return 1;
    }
}
