/*
 * Tests UsbOptoRel32 by expecting outputs written to the card to read back as inputs, and by
 * checking the no-card and remote-connection paths. The card's state outlives one instance and one
 * test, so each test closes what it opens and restores the qlib32.card property in finally;
 * otherwise the next open can fail.
 */
package bralatra;

import static org.junit.Assert.*;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import org.junit.Test;

public class UsbOptoRel32Test {

    @Test
    public void outputsReadBackAndCloseResetsThem() throws IOException {
        UsbOptoRel32 card = new UsbOptoRel32();
        assertTrue(card.open());
        assertTrue(card.isOpen());
        // The top bit makes the value negative, which checks that all 32 bits pass through
        // unchanged.
        card.digitalOut(0x80000005);
        assertEquals(0x80000005, card.digitalIn());
        // Bits 0, 2 and 31 all changed from 0; the read clears the latch, so the next read gives
        // 0.
        assertEquals(0x80000005, card.readStateChange());
        assertEquals(0, card.readStateChange());
        card.close();
        assertFalse(card.isOpen());
        assertTrue(card.open());
        // Reading 0 after reopening shows that close cleared the outputs.
        assertEquals(0, card.digitalIn());
        card.digitalOut(9);
        // Closing an instance that never opened must leave the open card and its outputs
        // untouched, as the next line checks.
        new UsbOptoRel32().close();     // not open: does nothing
        assertEquals(9, card.digitalIn());
        card.close();
    }

    @Test
    public void noCardThrows() {
        // Naming another card id makes open find no card.
        System.setProperty("qlib32.card", "1");
        try {
            UsbOptoRel32 card = new UsbOptoRel32();
            assertFalse(card.open());
            assertFalse(card.isOpen());
            IOException e = assertThrows(IOException.class, card::digitalIn);
            assertEquals("No Bralatra device found", e.getMessage());
            assertThrows(IOException.class, () -> card.digitalOut(1));
            assertThrows(IOException.class, card::readStateChange);
        } finally {
            System.clearProperty("qlib32.card");
        }
    }

    @Test
    public void connectAndDisconnect() throws IOException {
        InetAddress host = InetAddress.getLoopbackAddress();
        // Port 0 lets the system pick a free port; no accept is needed for the connect to succeed.
        ServerSocket server = new ServerSocket(0, 1, host);
        int port = server.getLocalPort();
        UsbOptoRel32 card = new UsbOptoRel32();
        assertTrue(card.connect(host.getHostAddress(), port));
        assertEquals(UsbOptoRel32.REMOTE, card.getConnectionMode());
        assertTrue(card.disconnect());
        assertEquals(UsbOptoRel32.LOCAL, card.getConnectionMode());
        assertFalse(card.disconnect());
        server.close();
        // Once the server is closed, the connection is refused and connect returns false rather
        // than throwing.
        assertFalse(card.connect(host.getHostAddress(), port));
    }
}
