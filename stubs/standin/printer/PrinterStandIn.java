/*
 * Stand-in for a network label printer (a device, not here): listens on a TCP port of this
 * machine (9100 by default, as printers do), answers the real-time status request DLE EOT n with
 * "online" (0x12), and keeps the bytes of each job in its own file, job-1.bin, job-2.bin, ... A
 * job ends when the sender pauses for half a second or closes the connection.
 *
 * Run: mvn -q compile exec:java -Dexec.mainClass=standin.printer.PrinterStandIn, with
 * -Dprinter.port (9100), -Dprinter.jobs (target/printer-jobs), -Dprinter.address (127.0.0.1).
 */
package standin.printer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public class PrinterStandIn implements AutoCloseable {
    private static final int JOB_PAUSE_MS = 500;

    private final ServerSocket server;
    private final File folder;
    private final AtomicInteger jobs = new AtomicInteger();

    public PrinterStandIn(InetAddress address, int port, File folder) throws IOException {
        this.folder = folder;
        folder.mkdirs();
        server = new ServerSocket(port, 50, address);
        Thread accept = new Thread(this::acceptLoop, "printer-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread session = new Thread(() -> serve(socket), "printer-session");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        ByteArrayOutputStream job = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try (Socket s = socket) {
            s.setSoTimeout(JOB_PAUSE_MS);
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            while (true) {
                int n;
                try {
                    n = in.read(buffer);
                } catch (SocketTimeoutException pause) {
                    save(job);
                    continue;
                }
                if (n < 0) break;
                int from = 0;
                // a status request that starts a read, outside a job's data, is answered and not kept
                if (job.size() == 0 && n >= 3 && buffer[0] == 0x10 && buffer[1] == 0x04) {
                    out.write(0x12);
                    out.flush();
                    from = 3;
                }
                job.write(buffer, from, n - from);
            }
        } catch (IOException e) {
            System.err.println("printer stand-in: " + e);
        }
        save(job);
    }

    private void save(ByteArrayOutputStream job) {
        if (job.size() == 0) return;
        File file = new File(folder, "job-" + jobs.incrementAndGet() + ".bin");
        try {
            Files.write(file.toPath(), job.toByteArray());
            System.out.println("printer stand-in: " + file + " (" + job.size() + " bytes)");
        } catch (IOException e) {
            System.err.println("printer stand-in: " + e);
        }
        job.reset();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(System.getProperty("printer.port", "9100"));
        File folder = new File(System.getProperty("printer.jobs", "target/printer-jobs"));
        InetAddress address = InetAddress.getByName(System.getProperty("printer.address", "127.0.0.1"));
        new PrinterStandIn(address, port, folder);
        System.out.println("printer stand-in on " + address.getHostAddress() + ":" + port + ", jobs in " + folder);
        Thread.currentThread().join();
    }
}
