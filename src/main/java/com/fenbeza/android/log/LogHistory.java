/*
 * Buffers log messages in memory and writes them in batches, on one background thread, into
 * numbered files in a private app directory. Callers enqueue messages; the first enqueue after a
 * flush submits run(), which waits to gather more messages, drains the queue and hands the batch
 * to writeMessages. writeMessages appends to a plain-text .log.gz.tmp file, gzips it into a
 * .log.gz archive with the same index once it reaches 10000 bytes, and prunes the oldest archives
 * when the directory grows past 100000 bytes. exportLogs holds the same file lock while it writes
 * a device and account report followed by every log file in index order.
 */
package com.fenbeza.android.log;

import android.content.Context;
import android.os.Environment;

import com.fenbeza.android.endpoints.ConnectorEndpoint;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.utils.ExternalStorage;
import com.fenbeza.android.webapi.models.syncp.UserInfo;
import com.fenbeza.android.webapi.models.syncp.FenbezaSession;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Runs as its own flush task; each run() drains whatever is queued at that moment.
 */
public class LogHistory implements Runnable {
    private Context context;
    /**
     * Guarded by its own monitor, so producers never wait on file I/O.
     */
    private final LinkedList<LogMessage> messageQueue;
    private ExecutorService executor;
    /**
     * True when no flush task is pending, so the next enqueue may submit one; read and written
     * only under stateLock.
     */
    private boolean flushScheduled;

    /**
     * Held by writeMessages and exportLogs so that rotation and pruning never run during an
     * export.
     */
    private final Object fileLock = new Object();
    /**
     * Guards flushScheduled only.
     */
    private final Object stateLock = new Object();

    private final LocalFileManager logSettings;
    private final ExternalStorage storageInfo;

    public LogHistory(Context context, ExternalStorage storageInfo, LocalFileManager localFileManager) {
        this.context = context;
        this.storageInfo = storageInfo;
        this.messageQueue = new LinkedList<>();
        // A single thread makes flush tasks run one at a time, so batches reach the files in
        // submission order.
        executor = Executors.newFixedThreadPool(1);
        flushScheduled = true;
        this.logSettings = localFileManager;
        // The first run() clears flushScheduled straight away and flushes anything queued during
        // its wait.
        executor.execute(this);
    }

    /**
     * getDir creates the private directory if it is missing; the "stub" subdirectory created here
     * is removed again by writeMessages, which deletes every directory it finds there.
     */
    private static File logDirectory(Context context) {
        File dir = context.getDir("log_fenbeza", Context.MODE_PRIVATE);
        new File(dir, "stub").mkdirs();
        return dir;
    }

    /**
     * Callable from any thread; adding to the queue never blocks on the writer.
     */
    public void enqueue(LogMessage message) {
        synchronized (messageQueue) {
            messageQueue.offer(message);
        }
        // Reading and clearing the flag in one locked step means only one of several racing
        // callers submits a task, so at most one flush is pending.
        boolean submit;
        synchronized (stateLock) {
            submit = flushScheduled;
            flushScheduled = false;
        }
        if (submit) {
            try {
                executor.execute(this);
            } catch (RejectedExecutionException ex) {
                Logger.errorException("LogHistory", "Error during executing log task", ex);
            }
        }
    }

    /**
     * Shuts the flush thread down when this object is garbage-collected.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            executor.shutdown();
        } finally {
            super.finalize();
        }
    }

    @Override
    public void run() {
        // Cleared at the start as well, so enqueues during the wait below do not submit a second
        // task.
        synchronized (stateLock) {
            flushScheduled = false;
        }
        boolean queueIsFull;
        LogMessage[] messagesToWrite;
        synchronized (messageQueue) {
            // Despite its name, the flag is true when fewer than 200 messages are queued, and the
            // thread then waits 5 seconds to collect a larger batch; with 200 or more, it writes
            // at once.
            queueIsFull = messageQueue.size() < 200;
        }
        if (queueIsFull) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException ignored) {
                // Restores the flag so a later enqueue can start a new flush; queued messages stay
                // in place.
                synchronized (stateLock) {
                    flushScheduled = true;
                }
                return;
            }
        }
        synchronized (messageQueue) {
            messagesToWrite = new LogMessage[messageQueue.size()];
            // The array is sized from size() inside the same lock, so poll() never returns null
            // here.
            for (int i = 0; i < messagesToWrite.length; i++) {
                messagesToWrite[i] = messageQueue.poll();
            }
        }
        // Set before the slow write, so enqueues from this point submit a new task, which runs
        // after this one on the single thread.
        synchronized (stateLock) {
            flushScheduled = true;
        }
        if (messagesToWrite.length == 0) {
            return;
        }
        writeMessages(messagesToWrite);
    }

    /**
     * Accepts names whose part before the first dot is a long and whose rest is exactly ".log.gz"
     * or ".log.gz.tmp". For example, "0000000000000000005.log.gz" has end 19 and length 26 = 19 +
     * 7, so it passes, while "5.log.gz.bak" is rejected.
     */
    private boolean isLogFileName(String filename) {
        if (filename == null) {
            return false;
        }
        int end = filename.indexOf(".");
        if (end == -1) {
            return false;
        }
        long number = -1;
        try {
            number = Long.parseLong(filename.substring(0, end));
        } catch (NumberFormatException nfe) {
            return false;
        }
        // The non-negative check applies only to the .log.gz branch.
        if ((number >= 0 && filename.length() == end + 7 && filename.endsWith(".log.gz"))
                || (filename.length() == end + 11 && filename.endsWith(".log.gz.tmp"))) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when external storage is unavailable or any write fails; otherwise returns the
     * report file, which may hold only the header.
     */
    public File exportLogs(final EndpointManager endpointManager, final MdmManager mdmManager) {
        if (!logSettings.isExternalStorageAvailable()) {
            return null;
        }
        synchronized (fileLock) {
            // Opened without append, so each export overwrites the previous report.
            File outputFile = new File(logSettings.getLogsDir(), "fenbeza_logs.log");
            try (FileOutputStream fos = new FileOutputStream(outputFile);
                 BufferedOutputStream bos = new BufferedOutputStream(fos, 1024)) {
                bos.write(buildReportHeader(endpointManager, mdmManager).getBytes());
                bos.write('\n');

                // Sorted by index, so the output runs oldest to newest, with any unfinished .tmp
                // file last among its peers.
                List<File> files = listLogFiles(context);
                if (files.isEmpty()) {
                    return outputFile;
                }

                for (int i = 0; i < files.size(); ++i) {
                    // Archives are decompressed on the fly and .tmp files copied as they are;
                    // files that cannot be opened are skipped.
                    try (InputStream inputStream = openLogStream(files.get(i))) {
                        if (inputStream == null) {
                            continue;
                        }
                        byte[] buffer = new byte[1024];
                        int count = 0;
                        do {
                            count = inputStream.read(buffer);
                            if (count > 0) {
                                bos.write(buffer, 0, count);
                            }
                        } while (count > 0);
                    }
                }
                return outputFile;
            } catch (IOException e) {
                // Removes the partial report so a caller never receives a truncated file.
                outputFile.delete();
                return null;
            }
        }
    }

    /**
     * Each line ends in "\n"; the account section adds its own trailing blank line, which
     * exportLogs follows with one more newline.
     */
    private String buildReportHeader(final EndpointManager endpointManager, final MdmManager mdmManager) {
        final StringBuilder result = new StringBuilder();
        result.append(String.format("Fenbeza App version: %s\n", "4.9.0"))
                .append(String.format("Device model: %s\n", android.os.Build.MODEL))
                .append(String.format("Android version: %s\n", android.os.Build.VERSION.RELEASE))
                .append(String.format("Fenbeza account type: %s\n", accountTypeName(endpointManager)))
                .append(String.format("MDM provider: %s\n", mdmManager.getManagementVendor()))
                .append(String.format("Build number: %s\n", android.os.Build.DISPLAY))
                .append(String.format("Kernel version: %s\n", kernelVersion()))
                .append(String.format("External storage emulated: %s\n", storageInfo.isEmulated()))
                .append(String.format("External storage removable: %s\n", storageInfo.isRemovable()))
                .append(describeAccounts(endpointManager));
        return result.toString();
    }

    /**
     * Current endpoints are listed first, then every endpoint tagged as logged in, logged in and
     * current, or logged out.
     */
    private String describeAccounts(EndpointManager endpointManager) {
        StringBuilder result = new StringBuilder();
        for (Endpoint current : endpointManager.getCurrentEndpoints()) {
            result.append("CURRENT account/endpoint: ").append(describeEndpoint(current)).append("\n");
        }
        result.append("ALL accounts/endpoints:\n");
        List<Endpoint> allEndpoints = endpointManager.getAllEndpoints();
        for (Endpoint current : allEndpoints) {
            if (current.getSession().isLoggedIn()) {
                if (endpointManager.isCurrentEndpoint(current.getEndpointId())) {
                    result.append("<Logged IN, Current> ");
                } else {
                    result.append("<Logged IN> ");
                }
                result.append(describeEndpoint(current)).append("\n");
            } else {
                result.append("<Logged OUT> ").append(describeEndpoint(current)).append("\n");
            }
        }
        result.append("\n");
        return result.toString();
    }

    /**
     * Returns null on failure, so callers must check before reading.
     */
    private InputStream openLogStream(File file) {
        InputStream inputStream = null;
        try {
            if (file.getName().endsWith(".log.gz")) {
                FileInputStream fis = new FileInputStream(file.getAbsolutePath());
                try {
                    inputStream = new GZIPInputStream(fis);
                } catch (IOException ex) {
                    fis.close();
                }
            } else {
                inputStream = new FileInputStream(file.getAbsolutePath());
            }
            return inputStream;
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * Returns an empty list unless the storage state is exactly MEDIA_MOUNTED.
     */
    private List<File> listLogFiles(Context context) {
        File dir = logDirectory(context);
        String state = storageInfo.getStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return Collections.emptyList();
        }
        File[] files = dir.listFiles((file, s) -> isLogFileName(s));
        if (files == null || files.length == 0) {
            return Collections.emptyList();
        }
        for (int i = 0; i < files.length; i++) {
            files[i] = new File(dir, files[i].getName());
        }
        List<File> sortedFiles = new ArrayList<>();
        for (File f : files) {
            sortedFiles.add(new File(f.getAbsolutePath()));
        }
        // Sorts in ascending numeric index; it compares the sign of the long difference instead of
        // casting it to int, which could flip the result.
        Collections.sort(sortedFiles, (o1, o2) -> {
            long diff = parseTimestamp(o1.getName()) - parseTimestamp(o2.getName());
            if (diff == 0) {
                return 0;
            }
            return diff > 0 ? 1 : -1;
        });
        return sortedFiles;
    }

    /**
     * Must be called only from the flush thread; fileLock keeps it apart from exportLogs.
     */
    private void writeMessages(LogMessage[] messages) {
        if (messages == null) {
            throw new NullPointerException();
        }
        if (messages.length == 0) {
            return;
        }
        synchronized (fileLock) {
            File footDir = logDirectory(context);
            // Every non-file or non-log entry is deleted below, so the directory holds only
            // numbered logs after a write.
            File[] fileArray = footDir.listFiles();
            File[] files = new File[fileArray.length];
            for (int i = 0; i < fileArray.length; i++) {
                files[i] = new File(fileArray[i].getAbsolutePath());
            }
            long lastUsedIdx = -1;
            File tfile = null;
            boolean unfinished = false;
            // lastUsedIdx follows the highest index seen, but the first .tmp file found resets it
            // to that file's index, and any later file can raise it again.
            for (File file : files) {
                if (!file.isFile() || !isLogFileName(file.getName())) {
                    if (file.isDirectory()) {
                        FileUtils.deleteQuietly(file);
                    } else {
                        file.delete();
                    }
                    continue;
                }
                if (!unfinished && file.getName().endsWith(".log.gz.tmp")) {
                    unfinished = true;
                    lastUsedIdx = parseTimestamp(file.getName());
                    tfile = file;
                }
                long index = parseTimestamp(file.getName());
                if (index > lastUsedIdx) {
                    lastUsedIdx = index;
                }
            }
            // With no unfinished file, a new one starts one past the highest index, or at 0 in an
            // empty directory; index 7, for example, gives "0000000000000000007.log.gz.tmp",
            // zero-padded to 19 digits so names also sort as text.
            if (!unfinished) {
                if (lastUsedIdx != -1) {
                    lastUsedIdx++;
                } else {
                    lastUsedIdx = 0;
                }
                tfile = new File(footDir, String.format(Locale.ENGLISH, "%019d%s", lastUsedIdx, ".log.gz.tmp"));
            }
            OutputStream fos = null;
            try {
                // Opened in append mode so an unfinished file from an earlier batch keeps its
                // contents.
                fos = new FileOutputStream(tfile, true);
                for (LogMessage msg : messages) {
                    if (msg == null) {
                        continue;
                    }
                    // compress the full temp file into an archive and continue in a fresh temp file
                    if (tfile.length() >= 10000) {
                        // The size check runs before each message, so a file can grow past 10000
                        // bytes by up to one message before it is rotated.
                        fos.close();
                        try (FileInputStream fis = new FileInputStream(tfile)) {
                            try (FileOutputStream gzfos = new FileOutputStream(new File(footDir, String.format(Locale.ENGLISH, "%019d%s", lastUsedIdx, ".log.gz")))) {
                                try (GZIPOutputStream stream = new GZIPOutputStream(gzfos)) {
                                    byte[] buffer = new byte[1024];
                                    int count;
                                    while ((count = fis.read(buffer)) > 0) {
                                        stream.write(buffer, 0, count);
                                    }
                                    stream.finish();
                                }
                            }
                        }
                        // The archive is complete before the temp file is deleted, so an I/O error
                        // here leaves the temp file in place for the next batch.
                        tfile.delete();
                        lastUsedIdx++;
                        tfile = new File(footDir, String.format(Locale.ENGLISH, "%019d%s", lastUsedIdx, ".log.gz.tmp"));
                        fos = new FileOutputStream(tfile, true);
                    }
                    // Each message is flushed at once, so tmp.length() above reflects every byte
                    // written.
                    fos.write(msg.toString().getBytes());
                    fos.flush();
                }
            } catch (IOException e) {
                // On error the remaining messages in this batch are dropped and pruning is
                // skipped.
                return;
            } finally {
                IOUtils.closeQuietly(fos);
            }
            // delete the oldest archives while the directory exceeds its size limit
            long freeSpace = FileUtils.sizeOfDirectory(footDir) - 100 * 1000;
            if (freeSpace > 0) {
                // Only finished archives are candidates; the .tmp file being written is never
                // pruned.
                files = footDir.listFiles((file, s) -> isLogFileName(s) && s.endsWith(".log.gz"));
                File[] archTempFiles = new File[files.length];
                for (int i = 0; i < files.length; i++) {
                    archTempFiles[i] = new File(files[i].getAbsolutePath());
                }
                List<File> chain = new ArrayList<>(Arrays.asList(archTempFiles));
                while (freeSpace > 0 && !chain.isEmpty()) {
                    // Picks the lowest index, that is, the oldest archive, each pass.
                    File current = Collections.min(chain, (o1, o2) -> {
                        long diff = parseTimestamp(o1.getName()) - parseTimestamp(o2.getName());
                        if (diff == 0) {
                            return 0;
                        }
                        return diff > 0 ? 1 : -1;
                    });
                    freeSpace -= current.length();
                    current.delete();
                    chain.remove(current);
                }
            }
        }
    }

    /**
     * Returns -1 for names that are not log files; otherwise the number before the first dot, such
     * as 7 for "0000000000000000007.log.gz".
     */
    private long parseTimestamp(String filename) {
        if (!isLogFileName(filename)) {
            return -1;
        }
        return Long.parseLong(filename.substring(0, filename.indexOf(".")));
    }

    /**
     * An UNKNOWN account type is reported as "Personal"; any other type uses its toString().
     */
    private String accountTypeName(EndpointManager endpointManager) {
        UserInfo.AccountType accountType = endpointManager.getAccountType();
        if (accountType == UserInfo.AccountType.UNKNOWN) {
            return "Personal";
        }
        return accountType.toString();
    }

    /**
     * Reads only the first line of /proc/version and reformats it into an indented multi-line
     * string; it returns "Unavailable" if that line does not match the pattern or the file cannot
     * be read.
     */
    private String kernelVersion() {
        final String PROC_VERSION_REGEX =
                "\\w+\\s+" + /* ignore: Linux */
                        "\\w+\\s+" + /* ignore: version */
                        "([^\\s]+)\\s+" + /* group 1: 2.6.22-omap1 */
                        "\\(([^\\s@]+(?:@[^\\s.]+)?)[^)]*\\)\\s+" + /* group 2: (user@host) */
                        "\\([^)]+\\)\\s+" + /* ignore: (gcc ..) */
                        "([^\\s]+)\\s+" + /* group 3: #26 */
                        "(?:PREEMPT\\s+)?" + /* ignore: PREEMPT (optional) */
                        "(.+)"; /* group 4: date */
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/version"), 256);
            String line = reader.readLine();
            // Empty input is turned into an IOException so that it takes the same "Unavailable"
            // path as a read error.
            if (line == null) {
                throw new IOException("/proc/version file unreadable or empty");
            }
            reader.close();

            Pattern p = Pattern.compile(PROC_VERSION_REGEX);
            Matcher m = p.matcher(line);
            if (!m.matches()) {
                return "Unavailable";
            } else if (m.groupCount() >= 4) {
                // Begins with a newline, so in the report header the kernel details start on the
                // line after their label.
                return (new StringBuilder("\n  ")
                        .append(m.group(1)).append("\n  ")    /* 2.6.22-omap1 */
                        .append(m.group(2)).append(" ")     /* user@host */
                        .append(m.group(3)).append("\n  ") /* #26 */
                        .append(m.group(4))         /* date */
                        .toString());
            }
        } catch (IOException e) {
            Logger.errorException("LogHistory", "IO Exception when getting kernel version for Device Info screen", e);
            return "Unavailable";
        }finally {
            IOUtils.closeQuietly(reader);
        }
        return "Unavailable";
    }

    /**
     * Formats one endpoint as a single line for the account section of the report.
     */
    private String describeEndpoint(Endpoint endpoint) {
        // The casts assume a connector endpoint is a ConnectorEndpoint and a Fenbeza session
        // wraps a FenbezaSession. Otherwise a ClassCastException is thrown.
        switch (endpoint.getEndpointType()) {
            case ENDPOINT_CONNECTOR:
                ConnectorEndpoint connectorEndpoint = (ConnectorEndpoint) endpoint;
                StringBuilder sb = new StringBuilder();
                sb.append(connectorEndpoint.getUrl());
                sb.append(" - ");
                // Every other access point type prints as "<unknown access point type>".
                String accessPointTypeString = "";
                switch (connectorEndpoint.getAccessPointType()) {
                    case NETWORK_SHARE:
                        accessPointTypeString = "Network Share";
                        break;
                    case SHAREPOINT:
                        accessPointTypeString = "Sharepoint";
                        break;
                    case LEGACY_SHAREPOINT:
                        accessPointTypeString = "Legacy Sharepoint";
                        break;
                    default:
                        accessPointTypeString = "<unknown access point type>";
                }
                sb.append(String.format("%s, ", accessPointTypeString));
                sb.append("GUID : ").append(connectorEndpoint.getConnectorId()).append(", ");
                sb.append("Managed by : ").append(connectorEndpoint.getManagementType())
                .append(", ");
                sb.append("Connector URL: ").append(connectorEndpoint.getEndpointInfo().getUrl())
                        .append(", ");
                sb.append("Endpoint URL: ").append(connectorEndpoint.getName());
                return sb.toString();
            // Only the masked email is printed for this account type.
            case ENDPOINT_FENBEZA:
                FenbezaSession fenbezaSession =
                        (FenbezaSession) endpoint.getSession().getAuthInfo();
                return String.format(Locale.ENGLISH, "Fenbeza (<%s>)",
                        fenbezaSession.getUserInfo().getMaskedEmail());
            // Other endpoint types fall back to their own toString().
            default:
                return endpoint.toString();
        }
    }
}
