/*
 * Stand-in for the relay board, a device that is not rebuilt here. It listens on 127.0.0.1 at the
 * port given, takes one app at a time, prints each line the app sends and answers each with one
 * line that reports it. Run: java stubs/RelayBoard.java PORT
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class RelayBoard {
	public static void main(String[] args) throws IOException {
		try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 5, InetAddress.getLoopbackAddress())) {
			System.out.println("Relay board stand-in listening on 127.0.0.1:" + server.getLocalPort());
			while (true) {
				try (Socket app = server.accept()) {
					System.out.println("App connected");
					BufferedReader in = new BufferedReader(new InputStreamReader(app.getInputStream()));
					PrintWriter out = new PrintWriter(app.getOutputStream(), true);
					for (String line; (line = in.readLine()) != null;) {
						System.out.println("Received: " + line);
						out.println("Board received " + line);
					}
					System.out.println("App disconnected");
				} catch (IOException e) {
					System.out.println("Link closed: " + e.getMessage());
				}
			}
		}
	}
}
