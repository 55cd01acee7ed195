package com.calvoto.ffmpeg;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * Drains a process stream on its own thread, handing each line to listener, so the process never
 * blocks on a full pipe. Ends at the end of the stream or when interrupted.
 */
public class StreamGobbler extends Thread {

    public interface OnLineListener {
        void onLine(String line);
    }

    public BufferedReader reader;
    public OnLineListener listener;

    @Override
    public void run() {
        try {
            String line;
            while (!isInterrupted() && (line = reader.readLine()) != null) {
                if (listener != null) {
                    listener.onLine(line);
                }
            }
        } catch (IOException e) {
            // the stream closed with the process
        }
    }
}
