// The library's start: java -cp target/classes examples/Example.java VALUE [HOST PORT]
import bralatra.UsbOptoRel32;

public class Example {
    public static void main(String[] args) throws Exception {
        UsbOptoRel32 card = new UsbOptoRel32();
        // Connects remotely only when a host and port follow the value; otherwise the card is used
        // locally.
        if (args.length >= 3) {
            System.out.println("connected: " + card.connect(args[1], Integer.parseInt(args[2])));
        }
        System.out.println("connection mode: " + card.getConnectionMode());
        if (!card.open()) {
            System.out.println("no card found");
            return;
        }
        // The decimal value is the output bit pattern; for example, 5 sets bits 0 and 2.
        card.digitalOut(Integer.parseInt(args[0]));
        System.out.println("inputs: " + card.digitalIn());
        System.out.println("state change: " + card.readStateChange());
        // Closes the card before dropping any remote connection.
        card.close();
        card.disconnect();
    }
}
