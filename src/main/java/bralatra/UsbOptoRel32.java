package bralatra;

import com.bralatra.qlib32.qlib32;

import java.io.IOException;

public class UsbOptoRel32 {

    public final static int LOCAL = 0;
    public final static int REMOTE = 1;

    // Attributes
    private static qlib32 qlib;         // The BralatraApi library
    /**
     * Zero means not open; every device method checks for zero before touching the card.
     */
    private int handle;                 // The qlib handle

    /**
     * Constructor
     */
    public UsbOptoRel32() {
        handle = 0;
        // The library field is static, so every new instance replaces the object that all existing
        // instances use.
        qlib = new qlib32();
    }

    /**
     * Opens the USB-OPTO-REL device
     * returns false if no device could be found, true otherwise
     * @return boolean
     */
    public boolean open() {
        // 73 is the card id of the USB-OPTO-REL device
        handle = qlib.QAPIExtOpenCard(73, LOCAL);

        // A zero handle means no card was opened, and the object stays in the not-open state.
        if (handle == 0) return false;
        else return true;
    }

    /**
     * Resets the outputs and closes the USB-OPTO-REL device
     */
    public void close() {
        // Outputs are driven to zero and the card closed before the handle is dropped, so a second
        // close does nothing.
        if (handle != 0) {
            qlib.QAPIExtWriteDO32(handle, 0, 0, 0);
            qlib.QAPIExtCloseCard(handle);
        }
        handle = 0;
    }

    /**
     * Reads the digital inputs and return the value
     * Throws an exception if the device is not open
     * @return int
     * @throws java.io.IOException
     */
    public int digitalIn() throws IOException {
        if (handle == 0) throw new IOException("No Bralatra device found");

        return qlib.QAPIExtReadDI32(handle, 0, 0);
    }

    /**
     * Reads state changes of inputs.
     * Throws an exception if the device is not open
     * @return int
     * @throws java.io.IOException
     */
    public int readStateChange() throws IOException {
        if (handle == 0) throw new IOException("No Bralatra device found");

        return qlib.QAPIExtSpecial(handle, 18, 0, 0);
    }

    /**
     * Writes a value to digital outputs
     * Throws an exception if the device is not open
     * @param value
     * @throws java.io.IOException
     */
    public void digitalOut(int value) throws IOException {
        if (handle == 0) throw new IOException("No Bralatra device found");
        qlib.QAPIExtWriteDO32(handle, 0, value, 0);
    }

    /**
     * Returns true if the device is open
     * @return boolean
     */
    public boolean isOpen() {
        if (handle != 0) return true;
        else return false;
    }

    /**
     * Returns the connection mode
     * @return int connection mode: 1=remote, 0=local
     */
    public int getConnectionMode() {
        StringBuffer sb = new StringBuffer(20);
        // The capacity argument must match the buffer size passed to the constructor.
        return qlib.QAPIGetConnectionMode(0, sb, 20);
    }

    /**
     * Connects to the given remote header and returns true if it
     * could be connected, otherwise false is returned.
     * @param address String Address of computer to connect to
     * @param port int Port of computer to connect to
     * @return boolean
     */
    public boolean connect(String address, int port) {
        // Only a result of exactly 1 counts as connected; any other value returns false.
        if (qlib.QAPIConnect(address, port, "", "", 10000) == 1) {
            return true;
        } else return false;
    }

    /**
     * Disconnects from remote header
     * @return boolean
     */
    public boolean disconnect() {
        if (qlib.QAPIDisconnect() == 1) return true;
        else return false;
    }
}
