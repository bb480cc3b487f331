// Part of an in-process stand-in for the LeanCloud SDK (not served by any package registry):
// everything is kept in memory inside the app process, nothing goes over the network.
package com.avos.avoscloud.im.v2.messages;

import android.media.MediaMetadataRetriever;

import com.avos.avoscloud.im.v2.AVIMMessageType;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * An audio file message; its metaData adds the duration in seconds, read by the platform's
 * MediaMetadataRetriever or, failing that, from the "mvhd" box of an MP4/3GP file.
 */
@AVIMMessageType(type = -3)
public class AVIMAudioMessage extends AVIMFileMessage {
    private static final int MOOV = 0x6d6f6f76;
    private static final int MVHD = 0x6d766864;

    public AVIMAudioMessage() {
    }

    public AVIMAudioMessage(String localPath) throws IOException {
        this(new File(localPath));
    }

    public AVIMAudioMessage(File localFile) throws IOException {
        super(localFile);
        getFileMetaData().put("duration", readDuration(localFile));
    }

    /** Seconds. */
    public double getDuration() {
        return number("duration").doubleValue();
    }

    private static double readDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (millis != null) {
                return Long.parseLong(millis.trim()) / 1000.0;
            }
        } catch (RuntimeException ignored) {
            // unreadable for the platform: try the container below
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            return mp4Duration(in, 0, in.length());
        } catch (IOException e) {
            return 0;
        }
    }

    private static double mp4Duration(RandomAccessFile in, long start, long end) throws IOException {
        long position = start;
        while (position + 8 <= end) {
            in.seek(position);
            long size = in.readInt() & 0xffffffffL;
            int type = in.readInt();
            int header = 8;
            if (size == 1) {
                size = in.readLong();
                header = 16;
            } else if (size == 0) {
                size = end - position;
            }
            if (size < header) {
                return 0;
            }
            if (type == MOOV) {
                return mp4Duration(in, position + header, position + size);
            }
            if (type == MVHD) {
                int version = in.readUnsignedByte();
                in.skipBytes(3 + (version == 1 ? 16 : 8));
                long timescale = in.readInt() & 0xffffffffL;
                long duration = version == 1 ? in.readLong() : in.readInt() & 0xffffffffL;
                return timescale == 0 ? 0 : (double) duration / timescale;
            }
            position += size;
        }
        return 0;
    }
}
